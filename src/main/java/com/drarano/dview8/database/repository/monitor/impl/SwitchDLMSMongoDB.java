/*
 * Persists SwitchDLMS records in MongoDB and looks them up by device. Each method filters on
 * deviceId, by equality for one device or $in for a list. queryByDeviceIds also narrows the
 * returned fields to the names the caller passes.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SwitchDLMS;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SwitchDLMSPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SwitchDLMSMongoDB extends DViewPersistenceMongoDB<SwitchDLMS, ObjectId> implements SwitchDLMSPersistence{

    /**
     * Returns the server's count of deleted documents; an empty list deletes nothing.
     */
    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, SwitchDLMS.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public SwitchDLMS selectByDeviceId(String deviceId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // findOne returns the first match, or null when the device has none; if several records
        // share a deviceId, the query has no sort to fix which one comes back.
        return getMongoTemplate().findOne(query, SwitchDLMS.class);
    }
    
    @Override
    public List<SwitchDLMS> selectByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        return getMongoTemplate().find(query, SwitchDLMS.class);
    }

    @Override
	public List<SwitchDLMS> queryByDeviceIds(List<String> deviceIds, String... fields) {
        Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // Null or empty field names are skipped; when no usable name is passed, whole documents
        // are returned.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

		return getMongoTemplate().find(query, SwitchDLMS.class);
    }

}
