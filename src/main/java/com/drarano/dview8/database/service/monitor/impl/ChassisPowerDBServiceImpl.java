/*
 * Inserts, reads and deletes chassis power records through the chassis power persistence. Each
 * write and lookup first returns null, the input or 0 on empty input instead of calling the
 * persistence.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisPower;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ChassisPowerPersistence;
import com.drarano.dview8.database.service.monitor.ChassisPowerDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 机框电源(chassis_power)服务类
 *
 */
@Service
public class ChassisPowerDBServiceImpl implements ChassisPowerDBService {

    @Autowired
    private ChassisPowerPersistence chassisPowerPersistence;
    @Override
    public ChassisPower add(ChassisPower model) {
        // A null model is returned as null, and nothing is inserted.
        if (model == null) {
            return model;
        }
        return chassisPowerPersistence.insert(model);
    }

    @Override
    public List<ChassisPower> adds(List<ChassisPower> models) {
        // A null or empty list is handed back as is.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return chassisPowerPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // When no ids are given, 0 is returned and no delete is issued.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return chassisPowerPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<ChassisPower> queryByDeviceId(String deviceId) {
        // An empty device id returns null rather than an empty list.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisPowerPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public void removeMigrationData() {
        chassisPowerPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        chassisPowerPersistence.dropData();
    }
}
