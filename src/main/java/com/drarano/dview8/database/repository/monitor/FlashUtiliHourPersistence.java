package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliHour;

import java.util.Date;
import java.util.List;

/**
 * 
  *
 * 描述: Flash小时表
 */
public interface FlashUtiliHourPersistence {
	/**
	 * 数据清理
	 *
	 * @param createDate
	 *            查询日期
	 */
	void removeByDate(Date createDate);

	/**
	 * 添加
	 *
	 * @param item
	 *            flash利用率小时表数据
	 */
	FlashUtiliHour insert(FlashUtiliHour item);

	/**
	 * 添加
	 *
	 * @param items
	 *            flash利用率小时表数据
	 */
	List<FlashUtiliHour> batchInsert(List<FlashUtiliHour> items);

	/**
	 * 接口描述：查询flash利用率小时表数据
	 *
	 * @param deviceId  设备ID
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 * @return flash利用率小时表数据
	 */
	List<FlashUtiliHour> selectFlashByDeviceIdAndTime(String deviceId, Date startDate, Date endDate);

	/**
	 * 接口描述：查询flash利用率小时表某一插槽数据
	 *
	 * @param deviceId  设备ID
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 * @return flash利用率小时表某一插槽数据
	 */
	List<FlashUtiliHour> selectFlashGroupDeviceIdAndUnitId(String deviceId, Date startDate, Date endDate);

	/**
	 * 接口描述：查询最新flash利用率小时数据
	 *
	 * @param deviceId 设备ID
	 * @return flash利用率小时数据
	 */
	FlashUtiliHour selectNewestFlashByDeviceId(String deviceId);

	/**
	 * 接口描述：统计flash利用率小时表-Flash利用率top10设备
	 *
	 * @param deviceId  设备ID
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 * @return top N数据
	 */
	List<FlashUtiliHour> selectMonitorTopN(List<String> deviceId, Date startTime, Date endTime);

    /**
     *
     * 方法描述：根据设备ID集合删除Flash利用率小时表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 删除Flash利用率小时表所有数据
     */
    void dropData();
}
