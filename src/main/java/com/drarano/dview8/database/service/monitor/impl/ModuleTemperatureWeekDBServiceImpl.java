/*
 * Serves weekly module temperature records through one injected ModuleTemperatureWeekPersistence,
 * forwarding each call after at most an emptiness check. The time-range query answers an empty
 * device id with a new empty list instead of querying. The batch insert is skipped for a list that
 * Utils.isEmpty rejects. The migration cleanup and dropData calls pass straight through.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureWeekPersistence;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureWeekDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModuleTemperatureWeekDBServiceImpl implements ModuleTemperatureWeekDBService {

    @Autowired
    private ModuleTemperatureWeekPersistence moduleTemperatureWeekPersistence;


    @Override
    public List<ModuleTemperatureWeek> queryByDeviceId(String deviceId, Date startTime, Date endTime) {
        // Only the device id is checked; null start or end dates are forwarded as given.
        if (Utils.isEmpty(deviceId)) {
            return new ArrayList<>();
        }
        return moduleTemperatureWeekPersistence.queryByDeviceId(deviceId, startTime, endTime);
    }
    @Override
    public void removeMigrationData() {
        moduleTemperatureWeekPersistence.removeMigrationData();
    }
    @Override
    public void adds(List<ModuleTemperatureWeek> list) {
        // Skipping here means no batch insert is issued for an empty list.
        if (!Utils.isEmpty(list)) {
            moduleTemperatureWeekPersistence.batchInsert(list);
        }
    }

    @Override
    public void dropData() {
        moduleTemperatureWeekPersistence.dropData();
    }
}
