/*
 * Declares the storage operations for TemperatureWeek records, in the same layout as the month and
 * quarter contracts. It covers bulk add through adds, and reads by device id or id list over a
 * Date window. It also has queryWeekMonitorTopN with an Integer limit, and deletion by date, by
 * device ids, of migration data or in full.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureWeek;

import java.util.Date;
import java.util.List;

public interface TemperatureWeekPersistence {

    void removeByDate(Date endDate);

    List<TemperatureWeek> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public List<TemperatureWeek> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureWeek> temperatureWeeks);

    void removeMigrationData();

    void dropData();

    List<TemperatureWeek> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    List<TemperatureWeek> queryWeekMonitorTopN(List<String> queryDeviceIds, Date date, Date endDate, Integer topN);

}
