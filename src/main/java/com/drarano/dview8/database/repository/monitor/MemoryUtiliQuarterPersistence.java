/*
 * Declares the storage contract for quarter-level memory utilisation records. It offers the same
 * removal, bulk add, windowed query and top-N operations as the finer memory stores. Unlike the
 * other memory stores, it declares no read returning a different granularity.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliQuarter;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliQuarterPersistence {
    void removeByDate(Date date);

    List<MemoryUtiliQuarter> selectMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliQuarter> selectMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    void adds(List<MemoryUtiliQuarter> records);

    void dropData();

    /**
     * Takes a device list and window, with optional field names as varargs.
     */
    List<MemoryUtiliQuarter> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    /**
     * Boxed topN may be null.
     */
    List<MemoryUtiliQuarter> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
}
