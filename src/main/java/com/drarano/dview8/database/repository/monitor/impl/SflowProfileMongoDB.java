/*
 * Stores sFlow profile records keyed by deviceId in MongoDB and reads them through the template
 * from the shared persistence base class. Single lookups use findOne on deviceId, and list lookups
 * and deletes match a list of device ids with $in. Batch inserts and batch updates by id are
 * delegated to the base class. querySflowProfileByIds can restrict the returned fields to a given
 * set.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SflowProfile;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SflowProfilePersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SflowProfileMongoDB extends DViewPersistenceMongoDB<SflowProfile, ObjectId>
        implements SflowProfilePersistence {

    @Override
    public SflowProfile querySflowProfileById(String deviceId){
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // Returns one matching profile, or null from findOne when none exists.
        SflowProfile sflowProfile = (SflowProfile) getMongoTemplate().findOne(query, SflowProfile.class);
        return sflowProfile;
    }

    @Override
    public void updateSflowProfiles(List<SflowProfile> sflowProfileUpdates){
        // Hands the whole list to the base class batch update, which works by each profile's id.
        super.batchUpdateById(sflowProfileUpdates);
    }

    @Override
    public void addSflowProfiles(List<SflowProfile> sflowProfileAdds){
        super.batchInsert(sflowProfileAdds);
    }

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Unlike the SIM traffic repositories, this method has no empty-list check; an empty list
        // given to $in matches no documents, so the count is 0.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, SflowProfile.class);
        long deletedCount = deleteRs.getDeletedCount();
        // The count comes from the driver's DeleteResult.
        return deletedCount;
    }

    @Override
    public List<SflowProfile> selectByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Returns all profiles whose deviceId is in the list, with every field filled.
        return getMongoTemplate().find(query, SflowProfile.class);
    }

    @Override
    public List<SflowProfile> querySflowProfileByIds(List<String> deviceIds, String... fields){
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        // Blank names are skipped; if no usable name remains, no projection is set and every field
        // is returned. Otherwise, with fields "a" and "b", only those two fields come back, plus
        // _id, which MongoDB includes by default.
        if(null != fields && fields.length > 0){
            for(String field : fields){
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, SflowProfile.class);
    }
}
