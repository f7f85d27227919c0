/*
 * Stores and reads per-device stack unit records in MongoDB, keyed by deviceId. Every lookup and
 * delete filters on deviceId, by equality or $in. The queryBy variants add an optional field
 * projection so callers load only the fields they need, and queryUnitIdByDeviceId uses such a
 * projection to return just unit ids. removeMigrationData clears records whose deviceId matches a
 * fixed pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.StackInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.StackInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 
 * 集群信息表MongoDB实现
 * 
 */
@Component
public class StackInfoMongoDB extends DViewPersistenceMongoDB<StackInfo, ObjectId> implements StackInfoPersistence {

    @Override
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Returns the number of documents the server reports deleted; an empty list matches
        // nothing.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        DeleteResult deleteRs = getMongoTemplate().remove(query, StackInfo.class);
        long deletedCount = deleteRs.getDeletedCount();
        return deletedCount;
    }

    @Override
    public List<StackInfo> selectBydeviceId(String deviceId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        // Units come back in ascending unitStartPort order.
        query.with(org.springframework.data.domain.Sort.by(new org.springframework.data.domain.Sort.Order(Sort.Direction.ASC, "unitStartPort")));
        return getMongoTemplate().find(query, StackInfo.class);
    }

    /**
     * 通过deviceId查询件数
     */
	@Override
	public long countByDeviceId(String deviceId) {
		Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        return getMongoTemplate().count(query, StackInfo.class);
	}

	@Override
	public void removeMigrationData() {
		// Matches deviceIds that begin with 000000- and end with -000000, ignoring case, and
		// deletes all such records.
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, StackInfo.class);
	}

	@Override
	public List<StackInfo> selectBydeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		return getMongoTemplate().find(query, StackInfo.class);
	}

    @Override
    public List<StackInfo> queryByDeviceIds(List<String> deviceIds, String... fields) {
        Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

        // Null or blank names are skipped; if none remain, no projection is set and full documents
        // are returned. With a projection, unlisted fields of each StackInfo stay at their
        // defaults, while MongoDB still returns _id.
        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

		return getMongoTemplate().find(query, StackInfo.class);
    }

    @Override
    public List<StackInfo> queryByDeviceId(String deviceId, String... fields) {
        Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));

        if (null != fields && fields.length > 0) {
            for (String field : fields) {
                if (!Utils.isEmpty(field)) {
                    query.fields().include(field);
                }
            }
        }

		return getMongoTemplate().find(query, StackInfo.class);
    }

    /**
     * 通过deviceId查询unitId集合
     */
	@Override
	public List<Integer> queryUnitIdByDeviceId(String deviceId) {
		// Only unitId is projected, so each StackInfo carries just that value. Ids appear once per
		// matching record, duplicates included, in the order MongoDB returns them, and a device
		// with no records yields an empty list rather than null.
		List<Integer> outList = new ArrayList<Integer>();
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").is(deviceId));
        query.fields().include("unitId");
        List<StackInfo> stackList = getMongoTemplate().find(query, StackInfo.class);
        if (!Utils.isEmpty(stackList)) {
        	for (StackInfo stack : stackList) {
        		outList.add(stack.getUnitId());
        	}
        }
        return outList;
	}

}
