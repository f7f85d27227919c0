/*
 * Declares appending device discovery number history records and reading them back by network id;
 * no update or delete is declared.
 */
package com.drarano.dview8.database.repository.device;

import com.drarano.dview8.common.model.history.DeviceDiscoveryNumberHistory;

import java.util.List;

public interface DeviceDiscoveryHistoryPersistence {

    public void insertOne(DeviceDiscoveryNumberHistory history);

    public List<DeviceDiscoveryNumberHistory> selectByNetworkId(String networkId);

}
