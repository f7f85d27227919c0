/*
 * Reads and deletes chassis control-module LED records keyed by deviceId, using the mongo template
 * inherited from DViewPersistenceMongoDB. Both methods build a single equality or in-list query on
 * deviceId.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.ChassisControlModuleLED;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ChassisControlModuleLEDPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ChassisControlModuleLEDMongoDB extends DViewPersistenceMongoDB<ChassisControlModuleLED, ObjectId>
		implements ChassisControlModuleLEDPersistence {

	/**
	 * Deletes the LED records of all listed devices and returns the deleted count from the
	 * DeleteResult. This method does not guard against an empty list itself.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult rs = getMongoTemplate().remove(query, ChassisControlModuleLED.class);
		long deletedCnt = rs.getDeletedCount();
		return deletedCnt;
	}

	// 根据设备ID查询当前设备的控制模块LED
	@Override
	public List<ChassisControlModuleLED> selectByDeviceId(String deviceId) {
		// Exact match on deviceId with no sort, so results come back in the order MongoDB returns
		// them.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		return getMongoTemplate().find(query, ChassisControlModuleLED.class);
	}

}
