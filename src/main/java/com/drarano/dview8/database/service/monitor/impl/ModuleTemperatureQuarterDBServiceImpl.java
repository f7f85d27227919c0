/*
 * Serves quarterly module temperature records through one injected
 * ModuleTemperatureQuarterPersistence, with every method making a single forwarding call. Only the
 * time-range query checks its input, returning a new empty list for an empty device id.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureQuarterPersistence;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureQuarterDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModuleTemperatureQuarterDBServiceImpl implements ModuleTemperatureQuarterDBService {

    @Autowired
    private ModuleTemperatureQuarterPersistence moduleTemperatureQuarterPersistence;

    @Override
    public List<ModuleTemperatureQuarter> queryByDeviceId(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            // A new list is built on each call, so a caller may add to it without touching
            // anything shared.
            return new ArrayList<>();
        }
        return moduleTemperatureQuarterPersistence.queryByDeviceId(deviceId, startTime, endTime);
    }
    @Override
    public void removeMigrationData() {
        moduleTemperatureQuarterPersistence.removeMigrationData();
    }
    @Override
    public void adds(List<ModuleTemperatureQuarter> list) {
        // The list reaches batchInsert as given, null or empty included, so handling of such input
        // is up to the persistence layer.
        moduleTemperatureQuarterPersistence.batchInsert(list);
    }
    @Override
    public void dropData() {
        moduleTemperatureQuarterPersistence.dropData();
    }
}
