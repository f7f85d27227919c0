/*
 * Stores and queries quarter-level PoE power records in MongoDB: records are deleted by a cutoff
 * time or by device list, inserted in batches, and aggregated into a per-device power series or
 * into device and port rankings. Every aggregation builds its match stage through one of two
 * private criteria builders. Each builder treats the device list and each end of the createTime
 * range as optional. The pipelines then group, sort and, for rankings, cap the output at topN.
 * Rankings grouped by device alone rename the group key _id to deviceId before returning. All
 * database access goes through the MongoTemplate supplied by the DViewPersistenceMongoDB base
 * class.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.DevicePoEPowerQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.DevicePoEPowerQuarterPersistence;
import com.google.common.collect.Lists;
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

/**
 * 电能耗统计信息MongoDB操作实现类
 * 
 */
@Component
public class DevicePoEPowerQuarterMongoDB extends DViewPersistenceMongoDB<DevicePoEPowerQuarter, ObjectId>
		implements DevicePoEPowerQuarterPersistence {

	/**
	 * Deletes every quarter record whose createTime is at or before endDate, so the cutoff is
	 * inclusive; a null endDate returns early and deletes nothing.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if (endDate == null) {
			return;
		}
		Query query = new Query();

		query.addCriteria(Criteria.where("createTime").lte(endDate));

		this.getMongoTemplate().remove(query, DevicePoEPowerQuarter.class);
	}

	/**
	 * Builds one power point per distinct createTime for a single device. Records of that device
	 * sharing a createTime are summed, so readings of 3.0 and 4.5 at the same createTime become
	 * one point of 7.5. Points come back oldest first. The id is wrapped in a one-element list so
	 * the shared builder can be reused, and a null start or end leaves that side of the range
	 * open.
	 */
	@Override
	public List<DevicePoEPowerQuarter> queryPowerByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {

		Criteria criteria = createTopNCriteria(Lists.newArrayList(deviceId), startTime, endTime);

		Aggregation aggregation = Aggregation
				.newAggregation(Aggregation.match(criteria),
						Aggregation.group("deviceId", "createTime").sum("power").as("power"),
						Aggregation.sort(Sort.Direction.ASC, "createTime"))
				.withOptions(Aggregation.newAggregationOptions().build());

		final AggregationResults<DevicePoEPowerQuarter> values = this.getMongoTemplate()
				.aggregate(aggregation, DevicePoEPowerQuarter.class, DevicePoEPowerQuarter.class);

		return values.getMappedResults();
	}

	/**
	 * Deletes all records whose deviceId is in the list and returns the count MongoDB reports, so
	 * callers can tell whether anything was removed.
	 */
	@Override
	public long removeByDeviceIds(List<String> deviceIds) {

		Query query = new Query();

		query.addCriteria(Criteria.where("deviceId").in(deviceIds));

		DeleteResult deleteRs = this.getMongoTemplate().remove(query, DevicePoEPowerQuarter.class);

		long deletedCount = deleteRs.getDeletedCount();

		return deletedCount;
	}

	/**
	 * Ranks devices by how many matching records have positive power, counted per deviceId as
	 * devicesNum and sorted high to low. Example: device A with powers 2.0, 0 and 3.5 and device B
	 * with 4.0 give A a count of 2 and B a count of 1, so a topN of 1 returns only A.
	 */
	@Override
	public List<Map<String, Object>> countPoeByPdDeviceTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {

		List<Map<String, Object>> rs = new ArrayList<>();

		Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);

		// Added after the builder so the positive-power test holds whatever device or time filter
		// was chosen; zero-power records never reach the count.
		criteria.and("power").gt(new Double(0));

		// topN is unboxed to a long for the limit stage, so a null topN throws a
		// NullPointerException before any query runs.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId").count().as("devicesNum"),
				Aggregation.sort(Sort.Direction.DESC, "devicesNum"), Aggregation.limit(topN))
				.withOptions(Aggregation.newAggregationOptions().build());

		final AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation,
				DevicePoEPowerQuarter.class, Map.class);
		Iterator<Map> iterator = values.iterator();

		while (iterator.hasNext()) {
			Map<String, Object> obj = iterator.next();
			// The group stage leaves the device id under _id; copying it to deviceId and dropping
			// _id gives callers a named key.
			obj.put("deviceId", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}

		return rs;
	}

	/**
	 * Ranks device ports by summed current, keeping the topN largest sums. The final project stage
	 * selects deviceId, portIndex and current, and each map is added as returned, without
	 * renaming.
	 */
	@Override
	public List<Map<String, Object>> countPoeByCurrentTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {

		List<Map<String, Object>> rs = new ArrayList<>();

		Criteria criteria = createTopNCurrentCriteria(deviceIds, startTime, endTime);

		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId", "portIndex").sum("current").as("current"),
				Aggregation.sort(Sort.Direction.DESC, "current"), Aggregation.limit(topN),
				Aggregation.project("deviceId", "portIndex", "current"))
				.withOptions(Aggregation.newAggregationOptions().build());

		final AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation,
				DevicePoEPowerQuarter.class, Map.class);
		Iterator<Map> iterator = values.iterator();

		while (iterator.hasNext()) {
			Map<String, Object> obj = iterator.next();
			rs.add(obj);
		}

		return rs;
	}

	/**
	 * 查询电流注意
	 */
	private Criteria createTopNCurrentCriteria(List<String> deviceIds, Date startTime, Date endTime) {
		// Starts from an empty criteria, so when Utils.isEmpty reports no device ids, every device
		// matches; otherwise the device filter replaces it.
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}

		// The current-exists test is attached only inside the date branches, so with both dates
		// null the criteria holds no current condition.
		if ((startTime != null) && (endTime != null)) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime),
					Criteria.where("current").exists(true));
		} else {
			if (startTime != null) {
				criteria.andOperator(Criteria.where("createTime").gte(startTime), Criteria.where("current").exists(true));
			} else if (endTime != null) {
				criteria.andOperator(Criteria.where("createTime").lte(endTime), Criteria.where("current").exists(true));
			}
		}
		return criteria;
	}

	/**
	 * Ranks device ports by average power, not by a sum, so the number of records per port does
	 * not inflate the score. A port reading 2.0 and 4.0 averages 3.0 and ranks below a port with a
	 * single reading of 3.5. Device and port stay inside _id in the returned maps.
	 */
	@Override
	public List<Map<String, Object>> countPortPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {

		List<Map<String, Object>> rs = new ArrayList<>();

		Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);

		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId", "portIndex").avg("power").as("power"),
				Aggregation.sort(Sort.Direction.DESC, "power"), Aggregation.limit(topN))
				.withOptions(Aggregation.newAggregationOptions().build());

		final AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation,
				DevicePoEPowerQuarter.class, Map.class);
		Iterator<Map> iterator = values.iterator();

		while (iterator.hasNext()) {
			Map<String, Object> obj = iterator.next();
			rs.add(obj);
		}

		return rs;
	}

	/**
	 * With both dates, this builder adds an inclusive createTime range; with one date, it bounds
	 * only that side. With no dates, only the device filter remains, or nothing at all, and then
	 * every record matches.
	 */
	private Criteria createTopNCriteria(List<String> deviceIds, Date startTime, Date endTime) {
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}

		if ((startTime != null) && (endTime != null)) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				criteria.andOperator(Criteria.where("createTime").gte(startTime));
			} else if (endTime != null) {
				criteria.andOperator(Criteria.where("createTime").lte(endTime));
			}
		}
		return criteria;
	}

	/**
	 * Ranks devices by total power, stored as powerTotal. Devices A with 2.0 and 3.5 and B with
	 * 4.0 total 5.5 and 4.0, so a topN of 1 yields A alone, with _id renamed to deviceId.
	 */
	@Override
	public List<Map<String, Object>> countPoeByPowerTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {

		List<Map<String, Object>> rs = new ArrayList<>();

		Criteria criteria = createTopNCriteria(deviceIds, startTime, endTime);

		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("power").as("powerTotal"),
				Aggregation.sort(Sort.Direction.DESC, "powerTotal"), Aggregation.limit(topN))
				.withOptions(Aggregation.newAggregationOptions().build());

		final AggregationResults<Map> values = this.getMongoTemplate().aggregate(aggregation,
				DevicePoEPowerQuarter.class, Map.class);
		Iterator<Map> iterator = values.iterator();

		while (iterator.hasNext()) {
			Map<String, Object> obj = iterator.next();
			obj.put("deviceId", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}

		return rs;
	}

	@Override
	public void insertBatch(List<DevicePoEPowerQuarter> poeQuarters) {

		super.batchInsert(poeQuarters);
	}

}
