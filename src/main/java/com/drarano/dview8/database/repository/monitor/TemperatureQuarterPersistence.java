/*
 * Declares the storage operations for TemperatureQuarter records. It has the same shape as the
 * month contract. It covers bulk add through adds, and reads by a device id or a list of ids over
 * a Date window. It also has a top-N read taking an Integer limit, and deletion by date, by device
 * ids, of migration data or of everything.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureQuarter;

import java.util.Date;
import java.util.List;

public interface TemperatureQuarterPersistence {

    void removeByDate(Date startDate);

    List<TemperatureQuarter> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    public List<TemperatureQuarter> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureQuarter> temperatureQuarters);

    void removeMigrationData();

    void dropData();

    List<TemperatureQuarter> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    List<TemperatureQuarter> queryQuarterMonitorTopN(List<String> queryDeviceIds, Date date, Date endDate, Integer topN);

}
