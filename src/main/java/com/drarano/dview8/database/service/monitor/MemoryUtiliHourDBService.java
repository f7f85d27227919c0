/*
 * Declares MemoryUtiliHour single and batch adds, reads by device and Date range, a grouped read,
 * newest-record reads for one device or a device list, two top-N reads, queryMonitor with optional
 * uuids, handleHourDataMerge, removal, removeMigrationData and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliHour;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliHourDBService {
    
    public MemoryUtiliHour add(MemoryUtiliHour memoryUtiliHours);

    public List<MemoryUtiliHour> adds(List<MemoryUtiliHour> memoryUtiliHours);

    public List<MemoryUtiliHour> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliHour> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public MemoryUtiliHour queryNewestMemoryByDeviceId(String deviceId);

    public List<MemoryUtiliHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    /**
     * Overloads queryNewestMemoryByDeviceId to return a list instead of one record; pageSize is a
     * boxed Long and may be null.
     */
    public List<MemoryUtiliHour> queryNewestMemoryByDeviceId(String deviceId, Long pageSize);

    public void removeMigrationData();

    public List<MemoryUtiliHour> queryNewestMonitorByDeviceIds(List<String> deviceIds);
    
    public List<MemoryUtiliHour> queryMonitor(List<String> deviceIds, Date startTime, Date endTime,String... uuids);

    public void dropData();

	public List<String> handleHourDataMerge(Date time);

    /**
     * Takes an Integer size, while queryMonitorTopN above takes no count.
     */
    public List<MemoryUtiliHour> queryHourMonitorTopN(List<String> devIds, Date startTime, Date endTime, Integer size);
}
