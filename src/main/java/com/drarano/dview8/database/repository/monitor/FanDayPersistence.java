package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.FanDay;

import java.util.Date;
import java.util.List;

/**
 * 
  *
 * 描述: 风扇日表
 */
public interface FanDayPersistence {

	/**
	 * 数据清理
	 *
	 * @param createDate
	 *            查询日期
	 */
	void removeByDate(Date createDate);

    /**
     * 接口描述：查询风扇日表数据
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 风扇日表数据
     */
    List<FanDay> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * 接口描述：查询风扇日表某一插槽数据
     *
     * @param deviceId  设备ID
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 风扇日表某一插槽数据
     */
    List<FanDay> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startDate, Date endDate);

    /**
     *
     * 方法描述：批量查询风扇日表
     * @param list      批量设备
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @param fields fields
     * @return 风扇日表
     */
    List<FanDay> queryFanByDeviceIdAndTime(List<String> list, Date startTime, Date endTime, String... fields);
    
    /**
     *
     * 方法描述：根据设备ID集合删除风扇日表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     *
     * 方法描述：删除风扇日表所有数据
     */
    void dropData();

    /**
     * 接口描述：统计风扇日表-风扇出风速度率、转速top10设备
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param topN      查询的topN
     * @return top N数据
     */
    List<FanDay> queryMonitorTopN(List<String> deviceId, Date startTime, Date endTime, Integer topN);
}
