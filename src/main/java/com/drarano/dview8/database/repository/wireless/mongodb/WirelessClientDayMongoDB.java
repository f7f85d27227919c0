/*
 * Keeps per-day wireless client records in MongoDB through the inherited MongoTemplate. It holds
 * no state of its own. Rows are purged by an inclusive createTime cutoff or by deviceId list, and
 * written in bulk through batchInsert. Reads filter by one device or many over an optional
 * createTime window, and the many-device read can project chosen fields. A grouping aggregation
 * returns each device's peak daily authenticatedClientsCountAvg as plain maps, with the grouping
 * key renamed to deviceId.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessClientDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessClientDayPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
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

@Component
public class WirelessClientDayMongoDB extends DViewPersistenceMongoDB<WirelessClientDay, ObjectId>
		implements WirelessClientDayPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// A null cutoff deletes nothing. Otherwise rows with createTime at or before endDate are
		// deleted.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WirelessClientDay.class);
		}
	}

	@Override
	public List<WirelessClientDay> selectClientDaysByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// Utils.isEmpty governs the device filter here, so an id it rejects reads across all
		// devices.
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Both bounds go into one Criteria because Query rejects a repeated createTime key.
		// Results are sorted oldest first.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return this.getMongoTemplate().find(query, WirelessClientDay.class);
	}

	@Override
	public long removeByDeviceIds(List<String> deviceIds) {
		// An empty list returns 0 with no delete sent. Otherwise the driver-reported count is
		// returned.
		if (Utils.isEmpty(deviceIds)) {
			return 0l;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = this.getMongoTemplate().remove(query, WirelessClientDay.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}
	
	@Override
	public List<WirelessClientDay> selectClientDaysByDeviceIdAndTime(List<String> deviceIds, Date startTime,
			Date endTime, String... fields) {
		Query query = new Query();
		// Each non-empty name becomes an included field, so rows come back with only those fields
		// plus _id. With no names given, whole rows are returned.
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		// An empty device list imposes no device filter rather than matching nothing.
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		
		// No sort is set, so row order is whatever MongoDB returns.
		return this.getMongoTemplate().find(query, WirelessClientDay.class);
	}
	
	/**
	 * For each device this gives the highest daily authenticatedClientsCountAvg in the range as
	 * devicesNum. Results are largest first unless isDescendingOrder is false, and capped at topN
	 * rows. For example, daily
	 * values of 3, 7 and 5 give devicesNum 7.
	 */
	@Override
	public List<Map<String, Object>> countDayWirlessTopN(List<String> deviceIds,Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		List<Map<String, Object>> rs = new ArrayList<>();
		// An empty Criteria matches every row when no device list is given, and the time bound is
		// then joined under $and.
		Criteria criteria = new Criteria();
		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
		// For example, startTime alone keeps rows with createTime >= startTime. With no dates,
		// only the device filter, if any, applies.
		if(startTime != null && endTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		
		// The stages run match, then group, then sort, then limit. Sorting before the limit makes
		// topN keep the extreme values, and a null isDescendingOrder sorts descending.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId").max("authenticatedClientsCountAvg").as("devicesNum")
				,Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC : Sort.Direction.DESC,"devicesNum")),
				Aggregation.limit(topN));
		AggregationResults<Map> outputTypeCount = this.getMongoTemplate()
				.aggregate(aggregation, WirelessClientDay.class, Map.class);
		// The group stage puts deviceId in _id. Each map is moved to a deviceId key and _id is
		// dropped, so callers see only deviceId and devicesNum.
		Iterator<Map> iterator = outputTypeCount.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> obj = iterator.next();
			obj.put("deviceId", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}
		return rs;
	}

	@Override
	public void adds(List<WirelessClientDay> wirelessClientDays) {
		this.batchInsert(wirelessClientDays);
	}

}
