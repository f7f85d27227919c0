package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.FlashUtiliWeek;

import java.util.Date;
import java.util.List;

/**
 * 
  *
 * 描述: Flash周表
 */
public interface FlashUtiliWeekPersistence {
	/**
	 * 数据清理
	 *
	 * @param createDate
	 *            查询日期
	 */
	void removeByDate(Date createDate);

    /**
     * 接口描述：查询flash利用率周表数据
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return flash利用率周表数据
     */
    List<FlashUtiliWeek> selectFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * 接口描述：查询flash利用率周表某一插槽数据
     *
     * @param deviceId  设备ID
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return flash利用率周表某一插槽数据
     */
    List<FlashUtiliWeek> selectFlashGroupDeviceIdAndUnitId(String deviceId, Date startDate, Date endDate);

    /**
     *
     * 方法描述：根据设备ID集合删除Flash利用率周表数据
     * @param deviceIds 设备ID集合
     * @return 删除数量
     */
    long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 删除flash_utili_week表所有数据
     */
    void dropData();

    /**
     * 接口描述：统计周表-Flash利用率top10设备
     *
     * @param deviceId  设备ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 周表Flash利用率数据
     */
    List<FlashUtiliWeek> queryWeekMonitorTopN(List<String> deviceId, Date startTime, Date endTime, Integer topN);
}
