/*
 * Storage operations for hourly CPU utilisation records: single and batch insert returning the
 * stored records, time-window and top-N queries, newest-record lookups, deletion by devices,
 * dropping all data, migration cleanup, and a merge step for a given date.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliHour;

import java.util.Date;
import java.util.List;

public interface CPUUtiliHourDBService {


    /**
     * 添加记录
     * @param cpuUtiliHour
     */
    CPUUtiliHour add(CPUUtiliHour cpuUtiliHour);

    /**
     * 批量添加记录
     * @param cpuUtiliHours
     */
    List<CPUUtiliHour> adds(List<CPUUtiliHour> cpuUtiliHours);

    /**
     * 查询设备在时间范围内的记录
     * @param deviceId 设备id
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    List<CPUUtiliHour> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<CPUUtiliHour> queryCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    CPUUtiliHour queryNewestCPUByDeviceId(String deviceId);

    /**
     * This top-N query takes no count argument; queryHourMonitorTopN below takes an Integer topN.
     */
    List<CPUUtiliHour> queryMonitorTopN(List<String> deviceId, Date startTime, Date endTime);

    long removeByDeviceIds(List<String > deviceIds);

    /**
     * Overloads the single-device newest lookup with a Long limit and returns a list instead of
     * one record.
     */
    List<CPUUtiliHour> queryNewestCPUByDeviceId(String deviceId, Long limit);

    void removeMigrationData();

    List<CPUUtiliHour> queryNewestCPUByDeviceIds(List<String> devIds);

    List<CPUUtiliHour> queryMonitor(List<String> deviceId, Date startTime, Date endTime, String... unitId);

    void dropData();

    List<String> handleHourDataMerge(Date date);

    List<CPUUtiliHour> queryHourMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
}
