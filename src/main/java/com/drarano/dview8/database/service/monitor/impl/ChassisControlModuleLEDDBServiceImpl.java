/*
 * Inserts, looks up and deletes chassis control module LED records through the chassis control
 * module LED persistence. Each method except dropData checks its input first and returns null, the
 * input itself or 0 instead of calling the persistence on empty values.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisControlModuleLED;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ChassisControlModuleLEDPersistence;
import com.drarano.dview8.database.service.monitor.ChassisControlModuleLEDDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 主控板通信信灯(chassis_control_module_led)服务类
 *
 */
@Service
public class ChassisControlModuleLEDDBServiceImpl implements ChassisControlModuleLEDDBService {

    @Autowired
    private ChassisControlModuleLEDPersistence chassisControlModuleLEDPersistence;
    @Override
    public ChassisControlModuleLED add(ChassisControlModuleLED model) {
        // A null model comes back as null, and no insert runs.
        if (model == null) {
            return model;
        }
        return chassisControlModuleLEDPersistence.insert(model);
    }

    @Override
    public List<ChassisControlModuleLED> adds(List<ChassisControlModuleLED> models) {
        // A null or empty list is returned as given, and no batch insert runs.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return chassisControlModuleLEDPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // No ids means nothing is deleted, and the count is 0.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return chassisControlModuleLEDPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<ChassisControlModuleLED> queryByDeviceId(String deviceId) {
        // An empty or null device id returns null, not an empty list, so callers must check for
        // null.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisControlModuleLEDPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public void dropData() {
        chassisControlModuleLEDPersistence.dropData();
    }
}
