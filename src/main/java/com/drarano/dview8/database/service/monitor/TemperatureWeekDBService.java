/*
 * Declares the storage operations for TemperatureWeek records. It covers batch insert, time-range
 * and grouped reads for one device, multi-device and top-N reads, deletion by device, and clearing
 * of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureWeek;

import java.util.Date;
import java.util.List;

public interface TemperatureWeekDBService {

    /**
     * The end time comes before the start time in every ranged method here, which is the reverse
     * of the hourly interface.
     */
    List<TemperatureWeek> queryTemperatureByDeviceIdAndTime(String deviceId, Date endTime, Date startTime);

    List<TemperatureWeek> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date endTime, Date startTime);

    long removeByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureWeek> temperatureWeeks);

    void removeMigrationData();

    void dropData();

    List<TemperatureWeek> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date endTime, Date startTime, String... ext);

    List<TemperatureWeek> queryWeekMonitorTopN(List<String> deviceIds, Date endTime, Date startTime, Integer index);
}
