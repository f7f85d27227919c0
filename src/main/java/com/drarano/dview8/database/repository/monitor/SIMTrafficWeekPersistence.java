package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SIMTrafficWeek;

import java.util.Date;
import java.util.List;

/**
 * Declares the storage contract for week-level SIM traffic records: removal by date or devices,
 * void bulk adds and a single-device time-window read.
 */
public interface SIMTrafficWeekPersistence {
    void removeByDate(Date date);

    void adds(List<SIMTrafficWeek> records);

    void removeMigrationData();

    /**
     * Single-device read over a time window.
     */
    List<SIMTrafficWeek> queryMonitor(String deviceId, Date startTime, Date endTime);

    void dropData();

    long deleteByDeviceIds(List<String> deviceIds);
}
