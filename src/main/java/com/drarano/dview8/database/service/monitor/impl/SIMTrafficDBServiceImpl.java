/*
 * Stores and reads hourly SIM traffic records through one injected SIMTrafficPersistence. Inserts
 * and deletes return empty input unchanged, or 0, instead of calling the repository. The two reads
 * differ. queryLatest forwards any device id, while queryMonitor queries only for a non-empty id
 * and otherwise returns null.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.SIMTrafficHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.SIMTrafficPersistence;
import com.drarano.dview8.database.service.monitor.SIMTrafficDBService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SIMTrafficDBServiceImpl implements SIMTrafficDBService {

    @Autowired
    private SIMTrafficPersistence simTrafficPersistence;

    @Override
    public SIMTrafficHour add(SIMTrafficHour model) {
        if (model == null) {
            // A null record comes back as null and no insert is issued.
            return model;
        }
        return simTrafficPersistence.insert(model);
    }

    @Override
    public List<SIMTrafficHour> adds(List<SIMTrafficHour> models) {
        if (Utils.isEmpty(models)) {
            return models;
        }
        return simTrafficPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return simTrafficPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public void removeMigrationData() {
        simTrafficPersistence.removeMigrationData();
    }

    @Override
    public SIMTrafficHour queryLatest(String deviceId) {
        // No check on deviceId here, so a null or empty id is passed to the repository as it is.
        return simTrafficPersistence.queryLatest(deviceId);
    }

    @Override
    public List<SIMTrafficHour> queryMonitor(String deviceId, Date start, Date end) {
        // The query result is returned only from this branch. Falling through means the id was
        // empty, and the caller gets null, not an empty list.
        if (!Utils.isEmpty(deviceId)) {
            return simTrafficPersistence.queryMonitor(deviceId, start, end);
        }

        return null;
    }

    @Override
    public void dropData() {
        simTrafficPersistence.dropData();
    }
}
