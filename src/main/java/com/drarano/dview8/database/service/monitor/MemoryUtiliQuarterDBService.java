/*
 * Declares the storage operations for MemoryUtiliQuarter records. It covers batch insert,
 * time-range reads for one device or for a list of devices, deletion by device, and clearing of
 * stored data; the interface holds no state of its own.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliQuarterDBService {

    List<MemoryUtiliQuarter> queryMemoryByDeviceIdAndTime(String deviceId, Date createTime, Date endTime);

    List<MemoryUtiliQuarter> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    void adds(List<MemoryUtiliQuarter> memoryUtiliQuarters);

    void dropData();

    /**
     * The trailing ext strings are variable-arity, so a caller may leave them out and pass only
     * the device list and the time range.
     */
    List<MemoryUtiliQuarter> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... ext);

    List<MemoryUtiliQuarter> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer index);
}
