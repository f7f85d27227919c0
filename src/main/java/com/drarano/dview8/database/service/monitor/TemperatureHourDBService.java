/*
 * Declares the storage operations for TemperatureHour records. It covers insert, time-range and
 * grouped reads for one device, newest-record reads, multi-device and top-N reads, a threshold
 * query returning strings, deletion by device, and clearing of stored data. Unlike the day, week,
 * month and quarter interfaces, its ranged methods take the start time before the end time.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureHour;

import java.util.Date;
import java.util.List;

public interface TemperatureHourDBService {

    TemperatureHour add(TemperatureHour build);

    List<TemperatureHour> adds(List<TemperatureHour> temperatureHours);

    List<TemperatureHour> queryTemperatureByDeviceIdAndTime(String deviceId, Date createTime, Date endTime);

    List<TemperatureHour> queryTemperatureGroupDeviceIdAndUnitId(String deviceId, Date createTime, Date endTime);

    /**
     * The one-argument form returns a single record; the overload with a Long index returns a
     * list.
     */
    TemperatureHour queryNewestTemperatureByDeviceId(String deviceId);

    List<TemperatureHour> queryMonitor(List<String> deviceIds, Date startTime, Date endTime);

    List<TemperatureHour> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);

    List<TemperatureHour> queryLastTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long removeByDeviceIds(List<String> deviceIds);

    /**
     * Both warning bounds are boxed Integers, and the result is strings rather than
     * TemperatureHour records.
     */
    List<String> queryByTemperature(List<String> deviceIds, Integer warnMaxTemperature, Integer warnMinTemperature);

    List<TemperatureHour> queryNewestTemperatureByDeviceId(String deviceId, Long index);

    void removeMigrationData();

    List<TemperatureHour> queryNewestMonitorByDeviceIds(List<String> deviceIds);

    void dropData();

    /**
     * A call without ext strings binds to neither this nor the single-device form, because the
     * first parameter here is a list; ext may still be left empty.
     */
    List<TemperatureHour> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date createTime, Date endTime, String... ext);
}
