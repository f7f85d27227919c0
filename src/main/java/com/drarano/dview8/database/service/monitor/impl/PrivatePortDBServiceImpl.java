/*
 * Stores and reads private port records through one injected PrivatePortPersistence, checking each
 * argument with a null test or Utils.isEmpty before forwarding. Empty input never reaches the
 * repository from the guarded methods. Inserts hand back the argument, the delete returns 0 and
 * each lookup returns null. Migration cleanup and dropData run unconditionally.
 */
package com.drarano.dview8.database.service.monitor.impl;

import com.drarano.dview8.common.model.monitor.PrivatePort;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.monitor.PrivatePortPersistence;
import com.drarano.dview8.database.service.monitor.PrivatePortDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PrivatePortDBServiceImpl implements PrivatePortDBService {

    @Autowired
    private PrivatePortPersistence privatePortPersistence;

    @Override
    public PrivatePort add(PrivatePort model) {
        if (model == null) {
            return model;
        }
        return privatePortPersistence.insert(model);
    }

    @Override
    public List<PrivatePort> adds(List<PrivatePort> models) {
        if (Utils.isEmpty(models)) {
            return models;
        }
        return privatePortPersistence.batchInsert(models);
    }

    @Override
    public long removeByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
        return privatePortPersistence.deleteByDeviceIds(deviceIds);
    }

    @Override
    public List<PrivatePort> queryByDeviceId(String deviceId) {
        if (Utils.isEmpty(deviceId)) {
            // Null, rather than an empty list, signals an empty id, so callers must null-check
            // before iterating.
            return null;
        }
        return privatePortPersistence.queryByDeviceId(deviceId);
    }

    @Override
    public List<PrivatePort> queryByDeviceIdAndIfIndex(String deviceId, int ifIndex) {
        // ifIndex is a primitive int, so only the device id can be missing. Any ifIndex value,
        // including 0 or a negative one, is forwarded.
        if (Utils.isEmpty(deviceId)) {
            return null;
        }
        return privatePortPersistence.queryByDeviceIdAndIfIndex(deviceId, ifIndex);
    }

    @Override
    public void removeMigrationData() {
        privatePortPersistence.removeMigrationData();
    }

    @Override
    public void dropData() {
        privatePortPersistence.dropData();
    }
    @Override
    public List<PrivatePort> queryByDeviceIds(List<String> deviceIds) {
        if (Utils.isEmpty(deviceIds)) {
            // An empty id list returns null, like the single-id lookup above.
            return null;
        }
        return privatePortPersistence.queryByDeviceIds(deviceIds);
    }
}
