package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.SIMTrafficHour;

import java.util.Date;
import java.util.List;

/**
 * Declares the storage contract for SIM traffic records of the hour type, despite the file name
 * lacking a period. It covers single and batch inserts, removal by date or devices, a
 * latest-record read and a time-window read.
 */
public interface SIMTrafficPersistence {
    void removeByDate(Date date);

    SIMTrafficHour insert(SIMTrafficHour record);

    List<SIMTrafficHour> batchInsert(List<SIMTrafficHour> records);

    long deleteByDeviceIds(List<String> deviceIds);

    void removeMigrationData();

    /**
     * Returns one record, not a list.
     */
    SIMTrafficHour queryLatest(String deviceId);

    List<SIMTrafficHour> queryMonitor(String deviceId, Date startTime, Date endTime);

    void dropData();
}
