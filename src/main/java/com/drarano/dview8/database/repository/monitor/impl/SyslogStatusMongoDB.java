/*
 * Stores syslog status records per device in MongoDB and reads or deletes them by deviceId.
 * Deletion checks for an empty device list before contacting the database, and queryByDeviceIds
 * can restrict the fields loaded into each SyslogStatus.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.SyslogStatus;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.SyslogStatusPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SyslogStatusMongoDB extends DViewPersistenceMongoDB<SyslogStatus, ObjectId> implements SyslogStatusPersistence {

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// A null or empty list, as judged by Utils.isEmpty, returns 0 without sending any delete.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, SyslogStatus.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public SyslogStatus selectByDeviceId(String deviceId) {
		Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // Gives one record or null; with no sort, which record comes back is not fixed when a
        // deviceId repeats.
        return getMongoTemplate().findOne(query, SyslogStatus.class);
	}
    
	@Override
	public List<SyslogStatus> selectByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        return getMongoTemplate().find(query, SyslogStatus.class);
	}

	@Override
	public List<SyslogStatus> queryByDeviceIds(List<String> deviceIds, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // Only non-empty names become included fields. Other fields of each SyslogStatus stay
        // unset, except _id, which MongoDB returns unless it is excluded.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

		return getMongoTemplate().find(query, SyslogStatus.class);
	}

}
