/*
 * Spring component that queries, updates and deletes ManagedAPRadioStatistics documents through
 * the MongoTemplate inherited from DViewPersistenceMongoDB. The lookup and delete methods build a
 * Query and pass it to that template, while updateById converts the entity with bean2Map and calls
 * the inherited map-based updateById.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatistics;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ManagedAPRadioStatisticsPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ManagedAPRadioStatisticsMongoDB extends DViewPersistenceMongoDB<ManagedAPRadioStatistics, ObjectId> implements
        ManagedAPRadioStatisticsPersistence {

    @Override
    public List<ManagedAPRadioStatistics> selectBySwitchIdAndApId(String switchId, String apId) {
        // A null argument adds no criterion, so two nulls return the whole collection, but an
        // empty string still becomes a criterion and is matched literally.
        Query query = new Query();
        if (switchId != null) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        if (apId != null) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        return getMongoTemplate().find(query, ManagedAPRadioStatistics.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // deviceIds are matched against switchId, and an empty list matches no document under $in,
        // so 0 is returned.
        query.addCriteria(Criteria.where("switchId").in(deviceIds));

        DeleteResult deleteRs = getMongoTemplate().remove(query, ManagedAPRadioStatistics.class);
        long deletedCount = deleteRs.getDeletedCount();

        return deletedCount;
    }

    @Override
    public ManagedAPRadioStatistics updateById(ObjectId id, ManagedAPRadioStatistics managedAPRadioStatistics)
    {
        return super.updateById(id, super.bean2Map(managedAPRadioStatistics));
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Removes documents whose switchId starts with 000000- and ends with -000000, ignoring
        // letter case.
        query.addCriteria(Criteria.where("switchId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, ManagedAPRadioStatistics.class);
    }
}
