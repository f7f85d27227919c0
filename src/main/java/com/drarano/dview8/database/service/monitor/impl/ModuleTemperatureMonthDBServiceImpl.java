/*
 * Serves monthly module temperature records through one injected
 * ModuleTemperatureMonthPersistence, forwarding each call after at most an emptiness check. The
 * time-range query answers an empty device id with a new empty list instead of querying. The batch
 * insert is skipped for a list that Utils.isEmpty rejects. The migration cleanup and dropData
 * calls pass straight through.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureMonthPersistence;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureMonthDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModuleTemperatureMonthDBServiceImpl implements ModuleTemperatureMonthDBService {
    @Autowired
    private ModuleTemperatureMonthPersistence moduleTemperatureMonthPersistence;

    @Override
    public List<ModuleTemperatureMonth> queryByDeviceId(String deviceId, Date startTime, Date endTime) {
        // A new list is built on each call, so a caller may add to it without touching anything
        // shared.
        if (Utils.isEmpty(deviceId)) {
            return new ArrayList<>();
        }
        return moduleTemperatureMonthPersistence.queryByDeviceId(deviceId, startTime, endTime);
    }
    @Override
    public void removeMigrationData() {
        moduleTemperatureMonthPersistence.removeMigrationData();
    }
    @Override
    public void adds(List<ModuleTemperatureMonth> list) {
        // Skipping here means no batch insert is issued for an empty list.
        if (!Utils.isEmpty(list)) {
            moduleTemperatureMonthPersistence.batchInsert(list);
        }
    }
    @Override
    public void dropData() {
        moduleTemperatureMonthPersistence.dropData();
    }
}
