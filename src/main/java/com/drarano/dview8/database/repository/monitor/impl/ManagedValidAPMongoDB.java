/*
 * Manages AP control records in MongoDB, where the owning device is held in switchId. Records can
 * be deleted by a list of device ids, read for one switch, counted per switch, or updated in a
 * batch through the base class. The per-switch count runs an aggregation and reshapes each result
 * map before returning it.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

import com.drarano.dview8.common.model.monitor.ManagedValidAP;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.ManagedValidAPPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Ap有效控管持久层接口实现
 */
@Component
public class ManagedValidAPMongoDB extends DViewPersistenceMongoDB<ManagedValidAP, ObjectId>
		implements ManagedValidAPPersistence {

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// Device ids are matched against switchId, not deviceId; an empty list returns 0 without
		// touching the database.
		if (Utils.isEmpty(deviceIds)) {
			return 0;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, ManagedValidAP.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	@Override
	public List<ManagedValidAP> selectBySwitchId(String switchId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("switchId").is(switchId));
		return getMongoTemplate().find(query, ManagedValidAP.class);
	}

	@Override
	public List<Map<String, Object>> countManagedApByDevice(List<String> deviceIds) {
		List<Map<String, Object>> rs = new ArrayList<>();
		// Counts documents per switchId into devicesNum, largest first: three records for switch A
		// and one for B give A with 3, then B with 1.
		Aggregation aggregation1 = newAggregation(match(Criteria.where("switchId").in(deviceIds)),
				group("switchId").count().as("devicesNum"),
				sort(new Sort(Sort.Direction.DESC, "devicesNum")));

		AggregationResults<Map> outputTypeCount1 = getMongoTemplate().aggregate(aggregation1, ManagedValidAP.class,
				Map.class);
		Iterator<Map> iterator = outputTypeCount1.iterator();
		while (iterator.hasNext()) {
			// Each result map holds only _id and devicesNum, so after the rename below it holds
			// just switchId and devicesNum.
			Map<String, Object> obj = iterator.next();
			// the group key comes back as _id; expose it as switchId
			obj.put("switchId", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}
		return rs;
	}

	/**
	 * Returns the count that batchUpdateById from the base class reports for the given models.
	 */
	@Override
	public int updates(List<ManagedValidAP> models) {
		return super.batchUpdateById(models);
	}
}
