/*
 * Reads and removes LLDP status records in MongoDB by deviceId using the template from the base
 * class. It offers single-id, list and field-limited lookups and a bulk delete by device list.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.LLDPStatusInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.LLDPStatusInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * LLDP实时状态持久层接口具体实现类
 */
@Component
public class LLDPStatusInfoMongoDB extends DViewPersistenceMongoDB<LLDPStatusInfo, ObjectId>
		implements LLDPStatusInfoPersistence {

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// An empty list returns 0 and skips the database call.
		if (Utils.isEmpty(deviceIds)) {
            return 0;
        }
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, LLDPStatusInfo.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public List<LLDPStatusInfo> selectByDeviceId(String deviceId) {
		// A null deviceId becomes a null equality match, which in MongoDB also matches documents
		// lacking the field.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		return getMongoTemplate().find(query, LLDPStatusInfo.class);
	}

	@Override
	public List<LLDPStatusInfo> selectByDeviceIds(List<String> ids) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(ids));
		return getMongoTemplate().find(query, LLDPStatusInfo.class);
	}

	/**
	 * Non-empty names in returns form an inclusion projection, so only those fields and _id are
	 * filled. With no names given, full documents come back. An empty ids list makes $in match no
	 * document.
	 */
	@Override
	public List<LLDPStatusInfo> queryByDeviceIds(List<String> ids, String... returns) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(ids));
		if (null != returns && returns.length > 0) {
			for (String key : returns) {
				if (!Utils.isEmpty(key)) {
					query.fields().include(key);
				}
			}
		}
		return getMongoTemplate().find(query, LLDPStatusInfo.class);
	}

}
