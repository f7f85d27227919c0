/*
 * Spring component for ManagedAPVAPStatus documents that delegates to the MongoTemplate inherited
 * from DViewPersistenceMongoDB. Queries are assembled from the non-null arguments, deletions
 * filter on switchId, and updateById passes the bean2Map form of the entity to the inherited
 * update.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ManagedAPVAPStatus;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ManagedAPVAPStatusPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ManagedAPVAPStatusMongoDB extends DViewPersistenceMongoDB<ManagedAPVAPStatus, ObjectId> implements
        ManagedAPVAPStatusPersistence {

    @Override
    public List<ManagedAPVAPStatus> selectBySwitchIdAndApId(String switchId, String apId) {
        // Each criterion is added only for a non-null argument, so omitting both lists the whole
        // collection.
        Query query = new Query();
        if (switchId != null) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        if (apId != null) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        return getMongoTemplate().find(query, ManagedAPVAPStatus.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Returns how many documents had a switchId in deviceIds; an empty list removes none.
        query.addCriteria(Criteria.where("switchId").in(deviceIds));

        DeleteResult deleteRs = getMongoTemplate().remove(query, ManagedAPVAPStatus.class);
        long deletedCount = deleteRs.getDeletedCount();

        return deletedCount;
    }

    @Override
    public ManagedAPVAPStatus updateById(ObjectId id, ManagedAPVAPStatus managedAPVAPStatus)
    {
        return super.updateById(id, super.bean2Map(managedAPVAPStatus));
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // The i option makes the 000000- prefix and -000000 suffix match regardless of letter
        // case.
        query.addCriteria(Criteria.where("switchId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, ManagedAPVAPStatus.class);
    }
}
