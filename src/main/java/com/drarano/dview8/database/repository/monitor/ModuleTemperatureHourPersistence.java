/*
 * Declares the storage contract for hour-level module temperature records. It offers single and
 * batch inserts, single- and multi-device reads, removal by one device or a list, and a per-device
 * time-window read.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureHour;

import java.util.Date;
import java.util.List;

public interface ModuleTemperatureHourPersistence {
    void removeByDate(Date date);

    ModuleTemperatureHour insert(ModuleTemperatureHour record);

    List<ModuleTemperatureHour> batchInsert(List<ModuleTemperatureHour> records);

    /**
     * Returns one record for a device, with no time bound.
     */
    ModuleTemperatureHour selectByDeviceId(String deviceId);

    List<ModuleTemperatureHour> selectByDeviceIds(List<String> deviceIds);

    /**
     * Single-device removal, returning a long like its list form below.
     */
    long deleteByDeviceId(String deviceId);

    long deleteByDeviceIds(List<String> deviceIds);

    List<ModuleTemperatureHour> queryByDeviceId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    void dropData();
}
