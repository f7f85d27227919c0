/*
 * Declares MemoryUtiliDay reads by device and Date range, a grouped read, batch adds returning
 * nothing, queryMonitor filtered by optional uuids, selectMonitorTopN, handleDayDataMerge
 * returning strings, removal, removeMigrationData and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliDayDBService {

    public List<MemoryUtiliDay> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliDay> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    public void adds(List<MemoryUtiliDay> memoryUtiliDays);

    public void removeMigrationData();

    /**
     * uuids is varargs and may be left out, arriving as an empty array.
     */
    public List<MemoryUtiliDay> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... uuids);

    public void dropData();
    
    public List<MemoryUtiliDay> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

	public List<String> handleDayDataMerge(Date time);
}
