/*
 * Declares the storage operations for ModuleTemperatureHour records: single and batch insert,
 * reads by one or several devices, deletion by device, and clearing of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureHour;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureHourDBService {

    void add(ModuleTemperatureHour moduleTemperatureHour);

    void adds(List<ModuleTemperatureHour> moduleTemperatureHourList);

    /**
     * The one-argument form returns a single record, while the overload that also takes a start
     * and end time returns a list.
     */
    ModuleTemperatureHour queryByDeviceId(String deviceId);

    List<ModuleTemperatureHour> queryByDeviceIds(List<String> deviceIds);

    long deleteByDeviceId(String deviceId);

    long deleteByDeviceIds(List<String> deviceIds);

    List<ModuleTemperatureHour> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    void dropData();
}
