/*
 * Declares single and batch insert, deletion by device, a per-device time-range read, and clearing
 * of stored data for PowerHour records.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.PowerHour;

import java.util.Date;
import java.util.List;

public interface PowerHourDBService {

    PowerHour add(PowerHour build);

    List<PowerHour> adds(List<PowerHour> powerHours);

    long removeByDeviceIds(List<String> deviceIds);

    List<PowerHour> queryLastPowerGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime);

    void removeMigrationData();

    void dropData();
}
