/*
 * Declares the storage contract for day-level module temperature records: removal by date, a
 * per-device time-window read, batch insertion and wholesale removal.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureDay;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureDayPersistence {
    void removeByDate(Date date);

    List<ModuleTemperatureDay> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    /**
     * Returns the inserted list rather than void.
     */
    List<ModuleTemperatureDay> batchInsert(List<ModuleTemperatureDay> records);

    void dropData();
}
