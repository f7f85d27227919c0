/*
 * Declares the storage operations for MemoryUtiliWeek records: batch insert, time-range and top-N
 * reads, deletion by device, clearing of stored data, and a merge step driven by a supplied
 * instant.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliWeek;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliWeekDBService {

    List<MemoryUtiliWeek> queryMemoryByDeviceIdAndTime(String deviceId, Date createTime, Date endTime);

    List<MemoryUtiliWeek> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIds);

    void adds(List<MemoryUtiliWeek> memoryUtiliWeeks);

    void removeMigrationData();

    List<MemoryUtiliWeek> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... ext);

    void dropData();

    List<MemoryUtiliWeek> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer index);

    /**
     * Unlike the other methods here, this one takes a single instant rather than a range and
     * returns strings rather than MemoryUtiliWeek records.
     */
    List<String> handleWeekDataMerge(Date now);
}
