/*
 * Reads and deletes FlashUtiliHour documents in MongoDB through the inherited template. Queries
 * filter on an optional deviceId or device list and on optional inclusive createTime bounds. One
 * grouped query averages value per device, unit and timestamp. The newest and ranking queries
 * instead take the maximum value per device and timestamp, then order the groups by time or by
 * value. Each call builds its own query, so calls need no order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FlashUtiliHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class FlashUtiliHourMongoDB extends DViewPersistenceMongoDB<FlashUtiliHour, ObjectId>
		implements FlashUtiliHourPersistence {
	/**
	 * 根据时间删除
	 * 
	 * @param endDate
	 *            截止时间（含）
	 */
	@Override
	public void removeByDate(Date endDate) {
		// Nothing is deleted when endDate is null. Otherwise records of all devices with
		// createTime at or before it are removed.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, FlashUtiliHour.class);
		}
	}

	/**
	 * 根据 时间，设备ID 查询Flash利用率，按时间升序
	 * 
	 * @param deviceId
	 *            设备id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	@Override
	public List<FlashUtiliHour> selectFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// A null id skips the device condition, and an empty string is kept as a literal match.
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// The time bounds are inclusive, and each omitted date leaves its side open.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return this.getMongoTemplate().find(query, FlashUtiliHour.class);
	}

	/**
	 * 根据 设备ID，单元ID (按照时间分组) 查询 Flash利用率
	 * 
	 * @param deviceId
	 *            设备id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	@Override
	public List<FlashUtiliHour> selectFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		// The empty Criteria lets the time range be added through andOperator even when no device
		// condition applies.
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceId)) {
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		if (startTime != null && endTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		// Grouping on unitId and createTime averages value only within one unit at one instant.
		// For example, 20 and 60 give 40.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId", "unitId", "createTime").avg("value").as("value").addToSet("createTime")
						.as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));
		AggregationResults<FlashUtiliHour> results = getMongoTemplate().aggregate(aggregation, FlashUtiliHour.class,
				FlashUtiliHour.class);
		return results.getMappedResults();
	}

	/**
	 * 最新数据
	 * 
	 * @param deviceId
	 *            设备id
	 * @return 最新一条数据，没有则为null
	 */
	@Override
	public FlashUtiliHour selectNewestFlashByDeviceId(String deviceId) {
		// If Utils.isEmpty rejects the id, no filter is added and the newest group across all
		// devices is returned.
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceId)) {
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		// The maximum across units is kept for each device and timestamp, and the descending time
		// sort puts the latest group first.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId", "createTime").max("value").as("value").addToSet("createTime")
						.as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")));
		AggregationResults<FlashUtiliHour> results = getMongoTemplate().aggregate(aggregation, FlashUtiliHour.class,
				FlashUtiliHour.class);
		List<FlashUtiliHour> list = results.getMappedResults();
		// An empty result yields null rather than an exception from get(0).
		if (Utils.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}

	/***
	 * 按Flash利用率降序查询各设备数据
	 * 
	 * @param deviceIds
	 *            设备id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 按利用率降序排列的数据
	 */
	@Override
	public List<FlashUtiliHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
		Criteria criteria = new Criteria();
		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
		if (startTime != null && endTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		// The peak value per device and timestamp is ranked in descending order, with no limit, so
		// every matching group is returned. For example, units at 40 and 70 give one group with
		// value 70, which is placed ahead of a group with value 55.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId", "createTime").max("value").as("value").addToSet("createTime")
						.as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "value")));
		AggregationResults<FlashUtiliHour> results = getMongoTemplate().aggregate(aggregation, FlashUtiliHour.class,
				FlashUtiliHour.class);
		return results.getMappedResults();
	}

	/**
	 * 根据设备ID删除设备小时Flash利用率信息
	 * 
	 * @param deviceIds
	 *            deviceIds
	 * @return 删除条数
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// An empty list under $in deletes nothing, so the returned count is 0.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = this.getMongoTemplate().remove(query, FlashUtiliHour.class);
		return deleteRs.getDeletedCount();
	}
}
