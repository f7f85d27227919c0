package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SIMTrafficDay;

import java.util.Date;
import java.util.List;

/**
 * Declares the storage contract for day-level SIM traffic records: removal by date or devices,
 * void bulk adds and a single-device time-window read.
 */
public interface SIMTrafficDayPersistence {
    void removeByDate(Date date);

    void adds(List<SIMTrafficDay> records);

    void removeMigrationData();

    /**
     * Takes one deviceId, not a list, unlike the memory stores.
     */
    List<SIMTrafficDay> queryMonitor(String deviceId, Date startTime, Date endTime);

    void dropData();

    long deleteByDeviceIds(List<String> deviceIds);
}
