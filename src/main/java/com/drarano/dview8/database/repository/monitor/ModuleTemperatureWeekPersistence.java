/*
 * Declares the storage contract for week-level module temperature records: date-based removal, a
 * per-device time-window read, batch insertion and wholesale removal.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureWeek;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureWeekPersistence {
    void removeByDate(Date date);

    List<ModuleTemperatureWeek> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    /**
     * Inserted records come back as a list.
     */
    List<ModuleTemperatureWeek> batchInsert(List<ModuleTemperatureWeek> records);

    void dropData();
}
