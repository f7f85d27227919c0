package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;

import java.util.Date;
import java.util.List;

/**
 * Day-level CPU utilisation records. The trailing String varargs take unit ids and may be left
 * out. In queryMonitorTopN the Integer is a row count, unlike the week, month and quarter stores,
 * where it is 0 or 1.
 */
public interface CPUUtiliDayPersistence {

    /**
     * 按某个时间删除对应数据
     * @param date 日期
     */
    public void removeByDate(Date date);

	/**
	 * 根据设备ids查询cpu平均利用率
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public List<CPUUtiliDay> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * 根据设备ids查询cpu平均利用率
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 日cpu平均利用率
     */
    public List<CPUUtiliDay> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime, String... unitId);

	/**
	 * 按设备ID删除
	 * @param deviceIds 设备ids
	 */
	public long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 新增
     * @param days 根据设备id和创建时间（天）统计watt
     */
    public void adds(List<CPUUtiliDay> days);

    /**
     * 删除迁移数据
     */
    void  removeMigrationData();


    /**
     * 日CPU利用率
     * @param createTime 所属日
     * @return 日CPU利用率
     */
    List<CPUUtiliDay> queryMonitor(List<String> deviceIds,Date createTime, Date endTime, String... unitIds);

    /**
     * 清除数据
     */
    void dropData();

    /**
     * 日CPU利用率 top N
     * @param createTime 开始时间
     * @param topNum 数量
     * @return 日CPU利用率 TOP N
     */
    List<CPUUtiliDay> queryMonitorTopN(List<String> deviceIds,Date createTime, Date endTime, Integer topNum);

	/**
	 * Returns week records rather than day records, for several devices between a start and end
	 * time.
	 */
	List<CPUUtiliWeek> selectCpuWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);
}
