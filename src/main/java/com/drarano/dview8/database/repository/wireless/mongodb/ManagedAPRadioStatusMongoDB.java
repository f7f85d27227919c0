/*
 * Spring component for ManagedAPRadioStatus documents, built on the MongoTemplate inherited from
 * DViewPersistenceMongoDB. Lookup methods assemble a Query from whichever arguments are set and
 * run it with find or findOne. The deletes either return or ignore the removed count, and
 * updateById passes the bean2Map form of the entity to the inherited map-based update.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ManagedAPRadioStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ManagedAPRadioStatusPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ManagedAPRadioStatusMongoDB extends DViewPersistenceMongoDB<ManagedAPRadioStatus, ObjectId> implements
        ManagedAPRadioStatusPersistence {

    @Override
    public List<ManagedAPRadioStatus> selectBySwitchIdAndApId(String switchId, String apId) {
        // Only non-null arguments become criteria, so with both null every document is returned.
        Query query = new Query();
        if (switchId != null) {
            query.addCriteria(Criteria.where("switchId").is(switchId));
        }
        if (apId != null) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        return getMongoTemplate().find(query, ManagedAPRadioStatus.class);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Matches deviceIds against switchId and reports how many documents were removed.
        query.addCriteria(Criteria.where("switchId").in(deviceIds));

        DeleteResult deleteRs = getMongoTemplate().remove(query, ManagedAPRadioStatus.class);
        long deletedCount = deleteRs.getDeletedCount();

        return deletedCount;
    }

    @Override
    public ManagedAPRadioStatus updateById(ObjectId id, ManagedAPRadioStatus managedAPRadioStatus)
    {
        return super.updateById(id, super.bean2Map(managedAPRadioStatus));
    }

    @Override
    public void removeMigrationData() {
        Query query = new Query();
        // Targets switchIds of the form 000000-anything-000000, in any letter case.
        query.addCriteria(Criteria.where("switchId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, ManagedAPRadioStatus.class);
    }

    @Override
    public ManagedAPRadioStatus queryByApId(String apId, Integer channel, String... fields) {
        // apId is skipped when Utils.isEmpty rejects it, and channel is skipped when null; findOne
        // returns the first match or null, so with neither set it returns the first document the
        // collection yields.
        Query query = new Query();
        if (!Utils.isEmpty(apId)) {
            query.addCriteria(Criteria.where("apId").is(apId));
        }
        if (channel != null) {
            query.addCriteria(Criteria.where("channel").is(channel));
        }
        // Each usable name is added to the projection, so the returned object carries only those
        // fields plus _id; with no names the whole document is loaded.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().findOne(query, ManagedAPRadioStatus.class);
    }
}
