/*
 * Declares the storage operations for SIMTrafficHour records: single and batch insert, deletion by
 * device, and clearing of stored data. Reads come in two forms, the latest record for one device
 * or a time range for one device.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.SIMTrafficHour;

import java.util.Date;
import java.util.List;

public interface SIMTrafficDBService {

    SIMTrafficHour add(SIMTrafficHour simTrafficHour);

    List<SIMTrafficHour> adds(List<SIMTrafficHour> simTrafficHours);

    long removeByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    /**
     * Returns one record rather than a list.
     */
    SIMTrafficHour queryLatest(String deviceId);

    List<SIMTrafficHour> queryMonitor(String deviceId, Date startTime, Date endTime);

    void dropData();
}
