/*
 * Declares the storage contract for private port records. It covers single and batch inserts,
 * removal by device list and wholesale, and reads by one device, device list or device plus
 * interface index.
 */
package com.drarano.dview8.database.repository.monitor;

import com.drarano.dview8.common.model.monitor.PrivatePort;

import java.util.List;

public interface PrivatePortPersistence {

    PrivatePort insert(PrivatePort record);

    List<PrivatePort> batchInsert(List<PrivatePort> records);

    long deleteByDeviceIds(List<String> deviceIds);

    List<PrivatePort> queryByDeviceId(String deviceId);

    /**
     * ifIndex is a primitive int, so it cannot be null, and the result is still a list.
     */
    List<PrivatePort> queryByDeviceIdAndIfIndex(String deviceId, int ifIndex);

    void removeMigrationData();

    void dropData();

    List<PrivatePort> queryByDeviceIds(List<String> deviceIds);
}
