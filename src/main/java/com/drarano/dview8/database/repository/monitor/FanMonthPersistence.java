package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.FanMonth;

import java.util.Date;
import java.util.List;

/**
 * 
  *
 * 描述: 风扇月表
 */
public interface FanMonthPersistence {

	/**
	 * 数据清理
	 *
	 * @param createDate
	 *            查询日期
	 */
	void removeByDate(Date createDate);

    /**
     * 接口描述：查询风扇月表数据
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 风扇月表数据
     */
    List<FanMonth> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * 接口描述：查询风扇月表某一插槽数据
     *
     * @param deviceId  设备ID
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 风扇月表某一插槽数据
     */
    List<FanMonth> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startDate, Date endDate);

    /**
     *
     * 方法描述：根据设备ID集合删除风扇月表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 删除fan_month表所有数据
     */
    void dropData();

    /**
     * 接口描述：查询风扇月表数据
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param fields String...可变长度String[]
     * @return 风扇月表数据
     */
    List<FanMonth> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime,String... fields);

    /**
     * 接口描述：查询月表-风扇出风速度率、转速top10设备
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 风扇月表数据
     */
    List<FanMonth> queryMonthMonitorTopN(List<String> deviceId, Date startTime, Date endTime, Integer topN);
}
