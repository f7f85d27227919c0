/*
 * Serves interface port LED records through the chassis port LED persistence: inserts, deletes and
 * several lookups by device, card index or interface index. Input checks differ between methods.
 * The single-argument queryByDeviceId and the card and interface lookups return null on an empty
 * device id. The field-selecting overloads return a new empty list instead, and
 * queryByDeviceIdAndCardIndexes has no check at all.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisPortLED;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.ChassisPortLEDPersistence;
import com.drarano.dview8.database.service.monitor.ChassisPortLEDDBService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  接口端口指示灯(ChassisPortLED)服务类
 *
 */
@Service
public class ChassisPortLEDDBServiceImpl implements ChassisPortLEDDBService {

    @Autowired
    private ChassisPortLEDPersistence chassisPortLEDPersistence;

    @Override
    public ChassisPortLED add(ChassisPortLED model) {
        // A null model is returned as null without an insert.
        if (model == null) {
            return model;
        }
        return chassisPortLEDPersistence.insert(model);
    }

    @Override
    public List<ChassisPortLED> adds(List<ChassisPortLED> models) {
        // A null or empty list is returned unchanged without a batch insert.
        if (Utils.isEmpty(models)) {
            return models;
        }
        return chassisPortLEDPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        // An empty id list gives 0 and skips the delete.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return chassisPortLEDPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<ChassisPortLED> queryByDeviceId(String deviceId) {
        // This overload returns null, not an empty list, for an empty device id.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisPortLEDPersistence.selectByDeviceId(deviceId);
    }

    @Override
    public List<ChassisPortLED> queryByDeviceIdAndCardIndex(String deviceId, int cardIndex) {
        // An empty device id returns null before cardIndex is used.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisPortLEDPersistence.selectByDeviceIdAndCardIndex(deviceId, cardIndex);
    }

    @Override
    public ChassisPortLED queryByDeviceIdAndIfIndex(String deviceId, int ifIndex) {
        // An empty device id returns null, the same result as a lookup that finds no match.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return chassisPortLEDPersistence.selectByDeviceIdAndIfIndex(deviceId, ifIndex);
    }

    @Override
    public void removeMigrationData() {
        chassisPortLEDPersistence.removeMigrationData();
    }

    @Override
    public List<ChassisPortLED> queryByDeviceId(String deviceId, String... fields) {
        // Unlike the overload without fields, an empty device id here returns a new empty list, so
        // callers need no null check.
        if (Utils.isEmpty(deviceId)) {
            return new ArrayList<ChassisPortLED>();
        }
        return chassisPortLEDPersistence.queryByDeviceId(deviceId, fields);
    }

    @Override
    public List<ChassisPortLED> queryByDeviceIds(List<String> deviceIds, String... fields) {
        // A null or empty id list returns a new empty list instead of querying.
        if (Utils.isEmpty(deviceIds)) {
            return new ArrayList<ChassisPortLED>();
        }
        return chassisPortLEDPersistence.queryByDeviceIds(deviceIds, fields);
    }

    @Override
    public void dropData() {
        chassisPortLEDPersistence.dropData();
    }

    @Override
    public List<ChassisPortLED> queryByDeviceIdAndCardIndexes(String deviceId, List<Integer> cardIndexes) {
        // There is no empty check here: deviceId and cardIndexes go to the persistence unchanged,
        // even when they are null.
        return chassisPortLEDPersistence.queryByDeviceIdAndCardIndexes(deviceId, cardIndexes);
    }
}
