/*
 * Removes cellular info records belonging to a set of devices through the inherited mongo template
 * and reports how many were deleted.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CellularInfo;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CellularInfoPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CellularInfoMongoDB extends DViewPersistenceMongoDB<CellularInfo, ObjectId> implements CellularInfoPersistence {

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// When Utils.isEmpty reports the list empty, the method returns 0 without querying, so it
		// never sends an in-clause with no ids.
		if(Utils.isEmpty(deviceIds)){
			return 0;
		}
		
		// Every document whose deviceId is in the list is removed, and the count comes from the
		// driver's DeleteResult.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, CellularInfo.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

}
