/*
 * Stores device discovery number history records through the shared base persistence class and
 * lists them by network id.
 */
package com.drarano.dview8.database.repository.device.mongodb;

import com.drarano.dview8.common.model.history.DeviceDiscoveryNumberHistory;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.device.DeviceDiscoveryHistoryPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DeviceDiscoveryHistoryMongoDB extends DViewPersistenceMongoDB<DeviceDiscoveryNumberHistory,
        String> implements DeviceDiscoveryHistoryPersistence {

    @Override
    public void insertOne(DeviceDiscoveryNumberHistory model) {
        super.insert(model);
    }

    @Override
    public List<DeviceDiscoveryNumberHistory> selectByNetworkId(String networkId) {
        // A null networkId becomes an equality on null, which in MongoDB matches documents whose
        // networkId is null or absent.
        return getMongoTemplate().find(new Query(Criteria.where("networkId").is(networkId)),
                DeviceDiscoveryNumberHistory.class);
    }
}
