/*
 * Declares the storage operations for TemperatureHour records and has no behavior of its own. The
 * operations are single and batch inserts, and reads by one device id or a list of ids over a Date
 * window. Others fetch the newest records, list device ids whose readings fall within an Integer
 * range, and delete by date, by device ids, migration data or all data.
 * selectNewestTemperatureByDeviceId is overloaded: without a unit id it returns one record, and
 * with a Long unitId it returns a list.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureHour;

import java.util.Date;
import java.util.List;

public interface TemperatureHourPersistence {

    void removeByDate(Date endDate);

    TemperatureHour insert(TemperatureHour temperatureHour);

    List<TemperatureHour> batchInsert(List<TemperatureHour> temperatureHours);

    List<TemperatureHour> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public List<TemperatureHour> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    TemperatureHour selectNewestTemperatureByDeviceId(String deviceId);

    public List<TemperatureHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime);

    List<TemperatureHour> selectMonitor(List<String> deviceIds, Date startTime, Date endTime);

    public List<TemperatureHour> selectLastTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    List<String> selectByTemperature(List<String> deviceIds, Integer lowestTemperature, Integer highTemperature);

    List<TemperatureHour> selectNewestTemperatureByDeviceId(String deviceId, Long unitId);

    void removeMigrationData();

    List<TemperatureHour> queryNewestMonitorByDeviceIds(List<String> deviceIds);

    void dropData();

    List<TemperatureHour> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);


}
