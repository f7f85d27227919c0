/*
 * Stores and reads hourly power records through one injected PowerHourPersistence. Inserts and
 * deletes guard against empty input and hand it back unchanged rather than calling the repository.
 * The last-power lookup, migration cleanup and dropData forward their arguments without checks.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.PowerHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.PowerHourPersistence;
import com.drarano.dview8.database.service.monitor.PowerHourDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PowerHourDBServiceImpl implements PowerHourDBService {

    @Autowired
    private PowerHourPersistence powerHourPersistence;

    @Override
    public PowerHour add(PowerHour powerHour) {
        if (powerHour == null) {
            // A null record comes back as null and no insert is issued.
            return powerHour;
        }
        return powerHourPersistence.insert(powerHour);
    }

    @Override
    public List<PowerHour> adds(List<PowerHour> powerHours) {
        if (Utils.isEmpty(powerHours)) {
            // The same null or empty list is returned as given, so the result mirrors the input
            // when nothing was inserted.
            return powerHours;
        }
        return powerHourPersistence.batchInsert(powerHours);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return powerHourPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<PowerHour> queryLastPowerGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
        // The device id and both dates are forwarded unchecked, so null values reach the
        // persistence query as they are.
        return powerHourPersistence.selectLastPowerGroupDeviceIdAndUnitId(deviceId, startTime, endTime);
    }

    @Override
    public void removeMigrationData() {
        powerHourPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        powerHourPersistence.dropData();
    }
}
