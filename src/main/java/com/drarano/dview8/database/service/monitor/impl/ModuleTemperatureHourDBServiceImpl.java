/*
 * Gives the rest of the program one Spring service for hourly module temperature records, turning
 * each call into one call on the injected ModuleTemperatureHourPersistence. Inserts, lookups and
 * deletes first check their input with Utils.isEmpty or a null test, so no query runs for a
 * missing model, id or id list. The early exits differ by return type. Single-id and id-list
 * lookups return null, deletes return 0, the time-range query returns an empty list, and the void
 * inserts do nothing.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ModuleTemperatureHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ModuleTemperatureHourPersistence;
import com.drarano.dview8.database.service.monitor.ModuleTemperatureHourDBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModuleTemperatureHourDBServiceImpl implements ModuleTemperatureHourDBService {

    /**
     * Spring injects the repository, and every method here delegates to it, so the class keeps no
     * state of its own.
     */
    @Autowired
    private ModuleTemperatureHourPersistence moduleTemperatureHourPersistence;

    @Override
    public void add(ModuleTemperatureHour model) {
        if (null != model) {
            moduleTemperatureHourPersistence.insert(model);
        }
    }

    @Override
    public void adds(List<ModuleTemperatureHour> models) {
        if (!Utils.isEmpty(models)) {
            moduleTemperatureHourPersistence.batchInsert(models);
        }
    }

    @Override
    public ModuleTemperatureHour queryByDeviceId(String id) {
        // An empty id short-circuits to null, so callers of this lookup must handle null as well
        // as a missing row.
        if (Utils.isEmpty(id)) {
            return null;
        }

        return moduleTemperatureHourPersistence.selectByDeviceId(id);
    }

    @Override
    public List<ModuleTemperatureHour> queryByDeviceIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            return null;
        }

        return moduleTemperatureHourPersistence.selectByDeviceIds(ids);
    }

    @Override
    public long deleteByDeviceId(String id) {
        // Returning 0 keeps the count meaningful: nothing was deleted because no query ran.
        if (Utils.isEmpty(id)) {
            return 0;
        }

        return moduleTemperatureHourPersistence.deleteByDeviceId(id);
    }

    @Override
    public long deleteByDeviceIds(List<String> ids) {
        if (Utils.isEmpty(ids)) {
            return 0;
        }
        return moduleTemperatureHourPersistence.deleteByDeviceIds(ids);
    }

    @Override
    public List<ModuleTemperatureHour> queryByDeviceId(String deviceId, Date startTime, Date endTime) {
        if (Utils.isEmpty(deviceId)) {
            // Unlike the single-id lookup, this range query answers an empty id with a fresh empty
            // list, so callers can iterate without a null check.
            return new ArrayList<>();
        }
        return moduleTemperatureHourPersistence.queryByDeviceId(deviceId, startTime, endTime);
    }
    @Override
    public void removeMigrationData() {
        moduleTemperatureHourPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        moduleTemperatureHourPersistence.dropData();
    }
}
