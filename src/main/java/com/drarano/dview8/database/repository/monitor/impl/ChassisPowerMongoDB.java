/*
 * Reads and deletes chassis power records keyed by deviceId through the inherited mongo template.
 * It covers lookup by one device, bulk removal by device list and removal by deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisPower;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ChassisPowerPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ChassisPowerMongoDB extends DViewPersistenceMongoDB<ChassisPower, ObjectId>
		implements ChassisPowerPersistence {

	/**
	 * Deletes the power records of every device in the list and returns the count reported by the
	 * DeleteResult.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult rs = getMongoTemplate().remove(query, ChassisPower.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}

	// 根据设备ID查询当前设备的机箱电源
	@Override
	public List<ChassisPower> selectByDeviceId(String deviceId) {
		// Exact match on deviceId; no sort is applied to the returned list.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		return getMongoTemplate().find(query, ChassisPower.class);
	}

	/**
	 * Removes records whose deviceId begins with "000000-" and ends with "-000000", matched
	 * case-insensitively.
	 */
	@Override
	public void removeMigrationData() {
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, ChassisPower.class);
	}

}
