/*
 * Declares the storage operations for TemperatureMonth records. It covers batch insert, time-range
 * and grouped reads for one device, multi-device and top-N reads, deletion by device, and clearing
 * of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureMonth;

import java.util.Date;
import java.util.List;

public interface TemperatureMonthDBService {

    /**
     * The end time comes before the start time in every ranged method here, which is the reverse
     * of the hourly interface.
     */
    List<TemperatureMonth> queryTemperatureByDeviceIdAndTime(String deviceId, Date endTime, Date startTime);

    List<TemperatureMonth> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date endTime, Date startTime);

    long removeByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureMonth> temperatureMonths);

    void removeMigrationData();

    void dropData();

    List<TemperatureMonth> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date endTime, Date startTime, String... ext);

    List<TemperatureMonth> queryMonthMonitorTopN(List<String> deviceIds, Date endTime, Date startTime, Integer index);
}
