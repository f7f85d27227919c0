/*
 * Inserts, reads and deletes slot status records through the chassis slot persistence.
 * Single-record and list lookups are by device id, and one lookup also takes a card index. Each
 * method except removeMigrationData and dropData returns early on null or empty input.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisSlot;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ChassisSlotPersistence;
import com.drarano.dview8.database.service.monitor.ChassisSlotDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 槽位状态(chassis_slot)服务类
 *
 */
@Service
public class ChassisSlotDBServiceImpl implements ChassisSlotDBService {

    @Autowired
    private ChassisSlotPersistence chassisSlotPersistence;
    @Override
    public ChassisSlot add(ChassisSlot model) {
        // A null model comes back as null without an insert.
        if (model == null) {
            return model;
        }
        return chassisSlotPersistence.insert(model);
    }

    @Override
    public List<ChassisSlot> adds(List<ChassisSlot> models) {
        // A null or empty list is returned unchanged without a batch insert.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return chassisSlotPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list returns 0 and deletes nothing.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return chassisSlotPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<ChassisSlot> queryByDeviceId(String deviceId) {
        // An empty device id returns null, not an empty list.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisSlotPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public ChassisSlot queryByDeviceIdAndIndex(String deviceId, int cardIndex) {
        // An empty device id returns null before cardIndex is used, the same result as a slot that
        // is not found.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisSlotPersistence.selectByDeviceIdAndIndex(deviceId, cardIndex);
    }

    @Override
    public void removeMigrationData() {
        chassisSlotPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        chassisSlotPersistence.dropData();
    }
}
