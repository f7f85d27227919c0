/*
 * Declares batch insert, per-device time-range reads and clearing of stored data for
 * ModuleTemperatureQuarter records.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureQuarter;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureQuarterDBService {

    List<ModuleTemperatureQuarter> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    void adds(List<ModuleTemperatureQuarter> moduleTemperatureQuarters);

    void dropData();
}
