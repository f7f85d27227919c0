package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;

import java.util.Date;
import java.util.List;

/**
 * Month-level CPU utilisation records. Unlike the hour and day stores,
 * selectCpuGroupDeviceIdAndUnitId takes no unit ids. The Integer in queryMonitorTopN picks lowest
 * (0) or highest (1).
 */
public interface CPUUtiliMonthPersistence {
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
	public List<CPUUtiliMonth> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	/**
	 * 根据设备ids查询cpu平均利用率
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public List<CPUUtiliMonth> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

	/**
	 * 按设备ID删除
	 * @param deviceIds 设备ids
	 */
	public long deleteByDeviceIds(List<String> deviceIds);

	/**
	 * 新增
	 * @param month 根据设备ip和创建时间(月)
	 */
	public void adds(List<CPUUtiliMonth> month);

    /**
     * 删除迁移数据
     */
    void  removeMigrationData();




    /**
     * 月CPU利用率
     * @param createTime 所属月
     * @param endTime 结束时间
     * @return 月CPU利用率
     */
    List<CPUUtiliMonth> queryMonitor(List<String> deviceIds,Date createTime, Date endTime, String... unitIds);

    /**
     * 清除数据
     */
    public void dropData();

    /**
     * 月度CPU top 10(0 最低  1  最高)
     * @param createTime 所属月度
     * @param type 0  低  1  高
     * @return 月度CPU 利用率 TOP 5
     */
    public List<CPUUtiliMonth> queryMonitorTopN(List<String> deviceIds,Date createTime, Date endTime,Integer type);
	/**
	 * Returns quarter records rather than month records, for several devices between a start and
	 * end time.
	 */
	List<CPUUtiliQuarter> selectMonthWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);
}
