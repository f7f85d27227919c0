package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.TemperatureDay;

import java.util.Date;
import java.util.List;

/**
 * Declares storage for day-level temperature records. It covers date and device removal, void bulk
 * adds, single-device windowed reads and a multi-device windowed read with optional field
 * selection. It also declares a top-N read.
 */
public interface TemperatureDayPersistence {
    void removeByDate(Date date);

    /**
     * Single device; the grouped variant below takes the same arguments.
     */
    List<TemperatureDay> selectTemperatureByDeviceIdAndTime(String deviceId, Date startTime, Date endTime);

    List<TemperatureDay> selectTemperatureGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    long deleteByDeviceIds(List<String> deviceIds);

    void adds(List<TemperatureDay> records);

    void removeMigrationData();

    void dropData();

    /**
     * Takes a device list with optional field names as varargs.
     */
    List<TemperatureDay> queryTemperatureByDeviceIdAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fields);

    /**
     * topN is boxed and may be null.
     */
    List<TemperatureDay> queryDayMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN);
}
