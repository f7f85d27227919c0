/*
 * Declares the storage contract for month-level module temperature records: date-based removal, a
 * per-device time-window read, batch insertion and wholesale removal.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureMonth;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureMonthPersistence {
    void removeByDate(Date date);

    List<ModuleTemperatureMonth> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    /**
     * Inserted records come back as a list.
     */
    List<ModuleTemperatureMonth> batchInsert(List<ModuleTemperatureMonth> records);

    void dropData();
}
