/*
 * Stores and reads PrivatePort documents through the base class's MongoTemplate. It deletes by a
 * device set, looks ports up by one device, by one device and ifIndex, or by a device set, and
 * removes migration-pattern rows. The lookups return null rather than an empty list when the
 * device input is empty, so callers must check for null before iterating.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.PrivatePort;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.PrivatePortPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class PrivatePortMongoDB extends DViewPersistenceMongoDB<PrivatePort,ObjectId> implements PrivatePortPersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // A null or empty list returns 0 before any database call is made.
        if(Utils.isEmpty(deviceIds)){
            return 0;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = this.getMongoTemplate().remove(query, PrivatePort.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<PrivatePort> queryByDeviceId(String deviceId) {
        // An empty deviceId yields null, not an empty list.
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        Query query = new Query();
        // in() with a single value acts as an equality match on deviceId.
        query.addCriteria(Criteria.where("deviceId").in(deviceId));
        // The ports come back in ascending ifIndex order.
        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC,"ifIndex")));
        List<PrivatePort> privatePorts = this.getMongoTemplate().find(query, PrivatePort.class);
        return privatePorts;
    }

    @Override
    public List<PrivatePort> queryByDeviceIdAndIfIndex(String deviceId, int ifIndex) {
        if(Utils.isEmpty(deviceId)){
            return null;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceId));
        // The two criteria are on different keys, so they are ANDed: only rows of that device with
        // exactly this ifIndex. Those rows are sorted on the field spelled "unitID".
        query.addCriteria(Criteria.where("ifIndex").is(ifIndex));
        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC,"unitID")));
        List<PrivatePort> privatePorts = this.getMongoTemplate().find(query, PrivatePort.class);
        return privatePorts;
    }

    @Override
    public void removeMigrationData() {
        // Removes rows whose deviceId starts with "000000-" and ends with "-000000", ignoring
        // case.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        this.getMongoTemplate().remove(query, PrivatePort.class);
    }

    @Override
    public List<PrivatePort> queryByDeviceIds(List<String> deviceIds) {
        // Null or empty input returns null. Otherwise all ports of the listed devices come back in
        // one list sorted by ifIndex, with no grouping per device.
        if(Utils.isEmpty(deviceIds)){
            return null;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        query.with(Sort.by(new Sort.Order(Sort.Direction.ASC,"ifIndex")));
        List<PrivatePort> privatePorts = this.getMongoTemplate().find(query, PrivatePort.class);
        return privatePorts;
    }
}
