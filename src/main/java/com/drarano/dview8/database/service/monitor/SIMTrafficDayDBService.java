/*
 * Declares batch insert, per-device time-range reads, deletion by device, and clearing of stored
 * data for SIMTrafficDay records.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.SIMTrafficDay;

import java.util.Date;
import java.util.List;

public interface SIMTrafficDayDBService {

    void adds(List<SIMTrafficDay> simTrafficDays);

    void removeMigrationData();

    List<SIMTrafficDay> queryMonitor(String deviceId, Date startTime, Date endTime);

    void dropData();

    long removeByDeviceIds(List<String> deviceIds);
}
