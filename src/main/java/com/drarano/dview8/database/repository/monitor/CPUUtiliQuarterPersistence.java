package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;

import java.util.Date;
import java.util.List;

/**
 * Quarter-level CPU utilisation records. Unlike the hour, day, week and month stores, this one has
 * no method returning a coarser record type. selectCpuGroupDeviceIdAndUnitId takes no unit ids,
 * and the Integer in queryMonitorTopN picks lowest (0) or highest (1).
 */
public interface CPUUtiliQuarterPersistence {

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
	public List<CPUUtiliQuarter> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

	/**
	 * 根据设备ids查询cpu平均利用率
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public List<CPUUtiliQuarter> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    /**
     * 按设备ID删除
     * @param deviceIds 设备
     */
    public long deleteByDeviceIds(List<String> deviceIds);

    /**
     * 删除迁移数据
     */
    void  removeMigrationData();


	/**
	 * 新增
	 * @param quarters 根据设备ip和创建时间(季度)
	 */
	public void adds(List<CPUUtiliQuarter> quarters);

    /**
     * 清除数据
     */
	public void dropData();


	/**
	 * 季度CPU利用率
	 * @param createTime 所属季度
	 * @param endTime 结束时间
	 * @return 季度CPU利用率
	 */
	List<CPUUtiliQuarter> queryMonitor(List<String> deviceIds,Date createTime, Date endTime, String... unitIds);


	/**
	 * 季度CPU top 10(0 最低  1  最高)
	 * @param createTime 所属季度
	 * @param type 0  低  1  高
	 * @return 季度CPU 利用率 TOP 5
	 */
	public List<CPUUtiliQuarter> queryMonitorTopN(List<String> deviceIds,Date createTime, Date endTime,Integer type);


}
