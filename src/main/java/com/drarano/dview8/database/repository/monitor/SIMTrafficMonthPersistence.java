package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SIMTrafficMonth;

import java.util.Date;
import java.util.List;

/**
 * Declares the storage contract for month-level SIM traffic records: removal by date or devices,
 * void bulk adds and a single-device time-window read.
 */
public interface SIMTrafficMonthPersistence {
    void removeByDate(Date date);

    void removeMigrationData();

    void adds(List<SIMTrafficMonth> records);

    /**
     * Single-device read over a time window.
     */
    List<SIMTrafficMonth> queryMonitor(String deviceId, Date startTime, Date endTime);

    void dropData();

    long deleteByDeviceIds(List<String> deviceIds);
}
