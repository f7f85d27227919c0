/*
 * Declares insert, lookup by one or several devices or by device and interface index, deletion by
 * device, and clearing of stored data for PrivatePort records.
 */
package com.drarano.dview8.database.service.monitor;

import com.drarano.dview8.common.model.monitor.PrivatePort;

import java.util.List;

public interface PrivatePortDBService {

    PrivatePort add(PrivatePort privatePort);

    List<PrivatePort> adds(List<PrivatePort> privatePorts);

    long removeByDeviceIds(List<String> deviceIds);

    List<PrivatePort> queryByDeviceId(String deviceId);

    /**
     * ifIndex is a primitive int, so a caller cannot pass null here.
     */
    List<PrivatePort> queryByDeviceIdAndIfIndex(String DeviceId, int ifIndex);

    void removeMigrationData();

    void dropData();

    List<PrivatePort> queryByDeviceIds(List<String> deviceIds);
}
