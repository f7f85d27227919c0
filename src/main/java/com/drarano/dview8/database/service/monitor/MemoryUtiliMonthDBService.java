/*
 * Declares MemoryUtiliMonth reads by device and Date range, a grouped read, batch adds returning
 * nothing, queryMonitor with optional uuids, selectMonitorTopN, handleMonthDataMerge returning
 * strings, removal, removeMigrationData and dropData.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.MemoryUtiliMonth;

import java.util.Date;
import java.util.List;

public interface MemoryUtiliMonthDBService {

    public List<MemoryUtiliMonth> queryMemoryByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<MemoryUtiliMonth> queryMemoryGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    public long removeByDeviceIds(List<String> deviceIds);

    /**
     * Returns nothing, unlike the hour-level adds, which hands back a list.
     */
    public void adds(List<MemoryUtiliMonth> memoryUtiliMonths);

    public void removeMigrationData();

    public List<MemoryUtiliMonth> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... uuids);

    public void dropData();

    public List<MemoryUtiliMonth> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);

	public List<String> handleMonthDataMerge(Date time);
}
