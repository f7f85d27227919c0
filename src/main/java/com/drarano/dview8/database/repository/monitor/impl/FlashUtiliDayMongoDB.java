/*
 * Reads and deletes FlashUtiliDay documents in MongoDB through the inherited template. Queries
 * filter on an optional deviceId or device list and on optional inclusive createTime bounds. The
 * grouped query averages avgValue per device, unit and timestamp in time order. The top-N query
 * averages per device and timestamp, then ranks the groups by that average instead of by time.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.FlashUtiliDay;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FlashUtiliDayPersistence;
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
public class FlashUtiliDayMongoDB extends DViewPersistenceMongoDB<FlashUtiliDay, ObjectId>
		implements FlashUtiliDayPersistence {
	/**
	 * 根据时间删除
	 * 
	 * @param endDate
	 *            截止时间（含）
	 */
	@Override
	public void removeByDate(Date endDate) {
		// A null endDate is a no-op. Any other date removes all devices' records whose createTime
		// is at or before it.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, FlashUtiliDay.class);
		}
	}

	/**
	 * 根据 时间，设备ID 查询设备Flash利用率，按时间升序
	 * 
	 * @param deviceId
	 *            设备id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	@Override
	public List<FlashUtiliDay> selectFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// Only a null id drops the device condition. An empty string is still matched as a value.
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Dates are inclusive on each side that is given. A missing date leaves that side
		// unbounded.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return this.getMongoTemplate().find(query, FlashUtiliDay.class);
	}

	/**
	 * 根据 设备ID，单元ID (按照时间分组) 查询Flash利用率
	 * 
	 * @param deviceId
	 *            设备id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	@Override
	public List<FlashUtiliDay> selectFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		// The blank Criteria keeps andOperator usable when the id is empty, so the match then
		// filters by time alone.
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
		// The group key includes unitId and createTime, so avgValue averages only records of the
		// same unit at the same time. For example, readings of 30 and 50 give 40.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId", "unitId", "createTime").avg("avgValue").as("avgValue")
						.addToSet("createTime").as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));
		AggregationResults<FlashUtiliDay> results = getMongoTemplate().aggregate(aggregation, FlashUtiliDay.class,
				FlashUtiliDay.class);
		return results.getMappedResults();
	}

	/**
	 * 根据设备ID删除Flash利用率
	 * 
	 * @param deviceIds
	 *            设备id数据
	 * @return 删除条数
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// An empty deviceIds list matches nothing under $in, so 0 is returned.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = this.getMongoTemplate().remove(query, FlashUtiliDay.class);
		return deleteRs.getDeletedCount();
	}

	/**
	 * 根据 时间，设备ID 查询各设备Flash利用率排行信息
	 * 
	 * @param deviceIds
	 *            deviceIds;
	 * @param startTime
	 *            startTime;
	 * @param endTime
	 *            endTime;
	 * @param topN
	 *            returnNumber;
	 */
	@Override
	public List<FlashUtiliDay> queryDayMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
		Criteria criteria = new Criteria();
		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
		// 增加时间条件
		if (startTime != null && endTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}

		// Units are merged here, so each device and timestamp gets one average. Sorting by
		// avgValue in descending order makes topN return the highest averages, not the latest
		// ones. For example, groups averaging 80, 65 and 90 with topN 2 return 90 and 80. topN
		// must be non-null because it is unboxed for the limit.
		Aggregation aggregation = Aggregation.newAggregation(
				// 1、Match，按条件过滤数据
				Aggregation.match(criteria),

				// 2、Group,按照设备和时间分组，计算平均值
				Aggregation.group("deviceId", "createTime").avg("avgValue").as("avgValue").addToSet("createTime")
						.as("createTime"),

				// 3、Sort，按平均值降序排序
				Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")),

				// 4、Limit，返回前topN条数据
				Aggregation.limit(topN));
		AggregationResults<FlashUtiliDay> results = this.getMongoTemplate().aggregate(aggregation, FlashUtiliDay.class,
				FlashUtiliDay.class);
		return results.getMappedResults();
	}

}
