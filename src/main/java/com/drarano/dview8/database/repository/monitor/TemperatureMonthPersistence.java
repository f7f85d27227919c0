/*
 * Declares the storage operations for TemperatureMonth records. These are bulk add through adds,
 * and reads by one device id or a list of ids over a Date window. A top-N read over a device id
 * list takes an Integer limit. Deletion can be by date, by device ids, of migration data or of all
 * data.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureMonth;

import java.util.Date;
import java.util.List;

public interface TemperatureMonthPersistence  {

    void removeByDate(Date startDate);

    List<TemperatureMonth> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public List<TemperatureMonth> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureMonth> temperatureMonths);

    void removeMigrationData();

    void dropData();

    List<TemperatureMonth> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    List<TemperatureMonth> queryMonthMonitorTopN(List<String> queryDeviceIds, Date date, Date endDate, Integer topN);

}
