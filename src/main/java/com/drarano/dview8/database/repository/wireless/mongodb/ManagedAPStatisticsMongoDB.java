/*
 * Spring component holding the MongoDB queries for ManagedAPStatistics, run through the
 * MongoTemplate inherited from DViewPersistenceMongoDB. Lookups and deletes build a Query from
 * their arguments, and updateById maps the entity with bean2Map before calling the inherited
 * update.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ManagedAPStatistics;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ManagedAPStatisticsPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ManagedAPStatisticsMongoDB extends DViewPersistenceMongoDB<ManagedAPStatistics, ObjectId> implements ManagedAPStatisticsPersistence {

    @Override
    public ManagedAPStatistics selectBySwitchId(String switchId, String apId) {
        // Both switchId and apId filter when they are non-null, and findOne yields only the first
        // matching document, or null when none match.
        Query query = new Query();
        if (switchId != null) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        if (apId != null) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        return getMongoTemplate().findOne(query, ManagedAPStatistics.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Returns the number of documents whose switchId is in deviceIds; an empty list matches
        // nothing under $in and gives 0.
        query.addCriteria(Criteria.where("switchId").in(deviceIds));

        DeleteResult deleteRs = getMongoTemplate().remove(query, ManagedAPStatistics.class);
        long deletedCount = deleteRs.getDeletedCount();

        return deletedCount;
    }

    @Override
    public ManagedAPStatistics updateById(ObjectId id, ManagedAPStatistics managedAPStatistics)
    {
        return super.updateById(id, super.bean2Map(managedAPStatistics));
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Case-insensitive pattern for a switchId that begins with 000000- and ends with -000000.
        query.addCriteria(Criteria.where("switchId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, ManagedAPStatistics.class);
    }
}
