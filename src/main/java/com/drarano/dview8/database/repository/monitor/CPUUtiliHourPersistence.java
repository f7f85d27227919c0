package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;

import java.util.Date;
import java.util.List;

/**
 * Hour-level CPU utilisation records. selectNewestCPUByDeviceId has two forms: with String unit
 * ids, possibly none, it returns one record; with a Long unitId it returns a list.
 * queryHourMonitorTopN takes a row count, while selectMonitorTopN takes none.
 */
public interface CPUUtiliHourPersistence {
    /**
     * 按某个时间删除对应数据
     * @param date 日期
     */
    public void removeByDate(Date date);

	/**
	 * 插入单条数据
	 * @param cpu cpu信息
	 * @return 插入的记录
	 */
	public CPUUtiliHour insert(CPUUtiliHour cpu);

    /**
     * 批量插入数据
     * @param cpus cpu信息列表
     */
    public List<CPUUtiliHour> batchInsert(List<CPUUtiliHour> cpus);

    /**
     * 根据设备ids查询cpu平均利用率
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public List<CPUUtiliHour> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    /**
     * 根据设备ids查询cpu平均利用率
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 时cpu平均利用率
     */
    public List<CPUUtiliHour> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime, String... unitId);

	/**
     * 查询最新的CPU利用率
     * @param deviceId 设备id
     * @return 设备最新CPU记录
     */
    public CPUUtiliHour selectNewestCPUByDeviceId(String deviceId, String... unitId);

	/**
	 * 设备top10
	 * @return 设备top10
	 */
	public List<CPUUtiliHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);

    /**
     * 删除数据
     * @param deviceIds 设备ids
     * @return 删除的记录数
     */
    public long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 查询最新的CPU利用率
     * @param deviceId 设备id
     * @param unitId 器件类型
     * @return 设备最新CPU记录
     */
    public List<CPUUtiliHour> selectNewestCPUByDeviceId(String deviceId, Long unitId);

    /**
     * 删除迁移数据
     */
    void  removeMigrationData();


    /**
     * CPU利用率
     * @param deviceIds 设备ids
     * @return CPU利用率
     */
    List<CPUUtiliHour> queryNewestCPUByDeviceIds(List<String> deviceIds);

    /**
     * 时CPU利用率
     * @param createTime 开始时间
     * @param endTime 结束时间
     * @return 小时CPU利用率
     */
    List<CPUUtiliHour> queryMonitor(List<String> deviceIds,Date createTime, Date endTime, String... unitIds);

    /**
     * 清除数据
     */
    void dropData();

    /**
     * 小时CPU利用率 top N
     * @param createTime 开始时间
     * @param endTime 结束时间
     * @return 小时CPU利用率
     */
    List<CPUUtiliHour> queryHourMonitorTopN(List<String> deviceIds,Date createTime, Date endTime,Integer topN);

	/**
	 * Returns day records rather than hour records, for several devices between a start and end
	 * time.
	 */
	List<CPUUtiliDay> selectCpuDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime);
}
