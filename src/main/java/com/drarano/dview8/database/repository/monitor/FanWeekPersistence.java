package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.FanWeek;

import java.util.Date;
import java.util.List;

/**
 * 
  *
 * 描述: 风扇周表
 */
public interface FanWeekPersistence {
	/**
	 * 数据清理
	 *
	 * @param createDate
	 *            查询日期
	 */
	void removeByDate(Date createDate);

    /**
     * 接口描述：查询风扇周表数据
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 风扇周表数据
     */
    List<FanWeek> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * 接口描述：查询风扇周表某一插槽数据
     *
     * @param deviceId  设备ID
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 风扇周表某一插槽数据
     */
    List<FanWeek> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startDate, Date endDate);

    /**
     *
     * 方法描述：根据设备ID集合删除风扇周表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 删除fan_week表所有数据
     */
    void dropData();
    /**
     * 接口描述：查询风扇周表数据
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param fields    返回字段
     * @return 风扇周表数据
     */
    List<FanWeek> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime,String... fields);

    /**
     * 接口描述：查询周表-风扇出风速度率、转速top10设备
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 周表风扇数据
     */
    List<FanWeek> queryWeekMonitorTopN(List<String> deviceId, Date startTime, Date endTime, Integer topN);
}
