/*
 * Spring component that looks up and deletes ProfileInfo documents by deviceId, or by deviceId
 * together with profileId, using the MongoTemplate inherited from DViewPersistenceMongoDB.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.ProfileInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.ProfileInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ProfileInfoMongoDB extends DViewPersistenceMongoDB<ProfileInfo, ObjectId> implements
        ProfileInfoPersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Returns 0 without contacting the database when Utils.isEmpty rejects deviceIds.
        if (Utils.isEmpty(deviceIds)) {
            return 0;
        }

        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, ProfileInfo.class);
        long deletedCount = deleteRs.getDeletedCount();

        return deletedCount;
    }

    @Override
    public List<ProfileInfo> selectByDeviceId(String deviceId) {
        Query query = new Query();
        // deviceId is always added as a criterion, even when null, so a null id selects documents
        // where deviceId is null or missing rather than all documents.
        query.addCriteria(Criteria.where("deviceId").is(deviceId));

        return getMongoTemplate().find(query, ProfileInfo.class);
    }

    @Override
    public ProfileInfo selectByDeviceIdAndProfile(String deviceId, String profileId) {
        Query query = new Query();
        // Both criteria are always applied, and findOne returns the first document matching both,
        // or null when none does.
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        query.addCriteria(Criteria.where("profileId").is(profileId));

        return getMongoTemplate().findOne(query, ProfileInfo.class);
    }

}
