/*
 * Reads and deletes chassis slot documents through the inherited MongoTemplate, matching on
 * deviceId and, for single lookups, on the slot index; each method builds its own Query, so the
 * methods share no state and need no call order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisSlot;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ChassisSlotPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ChassisSlotMongoDB extends DViewPersistenceMongoDB<ChassisSlot, ObjectId>
				implements ChassisSlotPersistence {

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult rs = this.getMongoTemplate().remove(query, ChassisSlot.class);
		long deletedCnt = rs.getDeletedCount();

		return deletedCnt;
	}

	@Override
	public List<ChassisSlot> selectByDeviceId(String deviceId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));

		// 指定按照index的升序排序
		query.with(org.springframework.data.domain.Sort.by(org.springframework.data.domain.Sort.Direction.ASC, "index"));

		return this.getMongoTemplate().find(query, ChassisSlot.class);
	}

	@Override
	public ChassisSlot selectByDeviceIdAndIndex(String deviceId, int index) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.addCriteria(Criteria.where("index").is(index));

		return this.getMongoTemplate().findOne(query, ChassisSlot.class);
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, ChassisSlot.class);
	}
}
