/*
 * Stores and reads device discovery count history per network through the injected persistence. A
 * null record is dropped silently instead of being inserted.
 */
package com.drarano.dview8.database.service.device.impl;

import com.drarano.dview8.common.model.history.DeviceDiscoveryNumberHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.device.DeviceDiscoveryHistoryPersistence;
import com.drarano.dview8.database.service.device.DeviceDiscoveryHistoryDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceDiscoveryHistoryDBServiceImpl implements DeviceDiscoveryHistoryDBService
{

    @Autowired
    private DeviceDiscoveryHistoryPersistence deviceDiscoveryHistoryPersistence;

    @Override
    public void addOne(DeviceDiscoveryNumberHistory model) {
        if (model != null) {
            deviceDiscoveryHistoryPersistence.insertOne(model);
        }
    }

    @Override
    public List<DeviceDiscoveryNumberHistory> queryByNetworkId(String networkId) {
        // An empty network id yields null rather than an empty list, so callers must check for
        // null.
        if (Utils.isEmpty(networkId)) {
            return null;
        }
        return deviceDiscoveryHistoryPersistence.selectByNetworkId(networkId);
    }

}
