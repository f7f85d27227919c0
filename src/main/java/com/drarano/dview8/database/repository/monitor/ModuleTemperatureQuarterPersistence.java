/*
 * Declares the storage contract for quarter-level module temperature records: date-based removal,
 * a per-device time-window read, batch insertion and wholesale removal.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureQuarter;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureQuarterPersistence {
    void removeByDate(Date date);

    List<ModuleTemperatureQuarter> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    /**
     * Inserted records come back as a list.
     */
    List<ModuleTemperatureQuarter> batchInsert(List<ModuleTemperatureQuarter> records);

    void dropData();
}
