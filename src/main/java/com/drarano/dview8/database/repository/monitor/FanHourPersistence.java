package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.FanHour;

import java.util.Date;
import java.util.List;

/**
 * 
 *  描述: 风扇小时表
 */
public interface FanHourPersistence {

	/**
	 * 数据清理
	 *
	 * @param createDate
	 *            查询日期
	 */
	void removeByDate(Date createDate);

	/**
	 * 添加数据
	 *
	 * @param s
	 *            风扇数据
	 */
	FanHour insert(FanHour s);

	/**
	 * 批量添加
	 *
	 * @param items
	 *            风扇数据
	 */
	List<FanHour> batchInsert(List<FanHour> items);

	/**
	 * 接口描述：查询风扇小时表数据
	 *
	 * @param deviceId  设备ID
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 * @return 风扇数据
	 */
	List<FanHour> selectFanByDeviceIdAndTime(String deviceId, Date startDate, Date endDate);

	/**
	 * 接口描述：查询风扇小时表某一插槽数据
	 *
	 * @param deviceId  设备ID
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 * @return 风扇小时表某一插槽数据
	 */
	List<FanHour> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startDate, Date endDate);

	/**
	 *
	 * 方法描述：查询最新风扇记录
	 * @param deviceId
	 * @return 风扇数据
	 */
	FanHour selectNewestFanByDeviceId(String deviceId);

	/**
	 *
	 * 方法描述：统计风扇小时表-风扇出风速度率、转速top10设备
	 * @param deviceId 设备ID
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @return 小时表风扇
	 */
	List<FanHour> selectMonitorTopN(List<String> deviceId, Date startDate, Date endDate);

    /**
     * 接口描述：查询风扇小时表每个insIndex下的最新一条数据
     *
     * @param deviceId 设备ID
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 风扇小时表某一插槽数据
     */
    List<FanHour> selectLastFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);
    
    /**
     *
     * 方法描述：根据设备ID集合删除风扇小时表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);
    
    /**
     * 
     * 方法描述：删除迁移数据
     */
    public void removeMigrationData();

    /**
     * 删除fan_hour表所有数据
     */
    void dropData();

    /**
     *
     * 方法描述：批量查询风扇小时表
     * @param list      批量设备
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @param fields    返回字段
     * @return 风扇数据
     */
    List<FanHour> queryFanByDeviceIdAndTime(List<String> list, Date startTime, Date endTime, String... fields);
}
