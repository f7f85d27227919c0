/*
 * Declares the storage contract for hourly power records: single and batch inserts, removal by
 * device list and wholesale, and a per-device time-window read.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.PowerHour;

import java.util.Date;
import java.util.List;

public interface PowerHourPersistence {

    PowerHour insert(PowerHour record);

    /**
     * Returns the inserted list.
     */
    List<PowerHour> batchInsert(List<PowerHour> records);

    long deleteByDeviceIds(List<String> deviceIds);

    List<PowerHour> selectLastPowerGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    void dropData();
}
