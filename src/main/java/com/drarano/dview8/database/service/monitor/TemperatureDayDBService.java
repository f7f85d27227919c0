/*
 * Declares the storage operations for TemperatureDay records. It covers batch insert, time-range
 * and grouped reads for one device, multi-device and top-N reads, deletion by device, and clearing
 * of stored data.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureDay;

import java.util.Date;
import java.util.List;

public interface TemperatureDayDBService {

    /**
     * In every ranged method here the end time comes before the start time, so callers must pass
     * the later instant first.
     */
    List<TemperatureDay> queryTemperatureByDeviceIdAndTime(String deviceId, Date endTime, Date startTime);

    List<TemperatureDay> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date endTime, Date startTime);

    long removeByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureDay> temperatureDays);

    void removeMigrationData();

    void dropData();

    List<TemperatureDay> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date endTime, Date startTime, String... ext);

    /**
     * The index argument is a boxed Integer passed after the reversed end and start pair.
     */
    List<TemperatureDay> queryDayMonitorTopN(List<String> deviceIds, Date endTime, Date startTime, Integer index);
}
