package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;

import java.util.Date;
import java.util.List;

/**
 * Week-level CPU utilisation records. selectCpuGroupDeviceIdAndUnitId takes no unit ids. The
 * optional varargs of queryMonitor are named unitType, and the Integer in queryMonitorTopN picks
 * lowest (0) or highest (1).
 */
public interface CPUUtiliWeekPersistence {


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
	public List<CPUUtiliWeek> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	/**
	 * 根据设备ids查询cpu平均利用率
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 周cpu平均利用率
	 */
	public List<CPUUtiliWeek> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

	/**
	 * 按设备ID删除
	 * @param deviceIds 设备ids
	 */
	public long deleteByDeviceIds(List<String> deviceIds);

	/**
	 * 添加
	 * @param weeks 周CPU利用率
	 */
	public void adds(List<CPUUtiliWeek> weeks);

    /**
     * 删除迁移数据
     */
    void  removeMigrationData();



    /**
     * 周CPU利用率
     * @param createTime 所属周
     * @return 周CPU利用率
     */
    List<CPUUtiliWeek> queryMonitor(List<String> deviceIds,Date createTime, Date endTime, String... unitType);

    /**
     * 清除数据
     */
    void dropData();

    /**
     * 周CPU top 10(0 最低  1  最高)
     * @param createTime 所属周
     * @param type 0  低  1  高
     * @return 周CPU 利用率 TOP 5
     */
    List<CPUUtiliWeek> queryMonitorTopN(List<String> deviceIds,Date createTime, Date endTime,Integer type);

	/**
	 * Returns month records rather than week records, for several devices between a start and end
	 * time.
	 */
	List<CPUUtiliMonth> selectMonthWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);
}
