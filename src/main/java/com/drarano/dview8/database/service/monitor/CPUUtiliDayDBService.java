/*
 * Storage operations for daily CPU utilisation records: batch insert, time-window queries for one
 * device or a device list with optional unit ids, top-N queries, deletion by devices, dropping all
 * data, migration cleanup, and a merge step for a given date.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;

import java.util.Date;
import java.util.List;

public interface CPUUtiliDayDBService {

    List<CPUUtiliDay> queryCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<CPUUtiliDay> queryCpuGroupDeviceIdAndUnitId(String deviceIds, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIds);

    void adds(List<CPUUtiliDay> cpuUtiliDays);

    void removeMigrationData();

    List<CPUUtiliDay> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... unitId);

    void dropData();

    List<CPUUtiliDay> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

    List<String> handleDayDataMerge(Date date);
}
