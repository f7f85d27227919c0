/*
 * Stores and queries weekly flash utilization records in MongoDB through the template provided by
 * DViewPersistenceMongoDB. Reads narrow by deviceId and an optional inclusive createTime range.
 * They yield raw rows, averages per device, unit and time, or the top N averages per device and
 * time. Deletes work by cutoff date or by device list. Nothing is held between calls, so any call
 * order works.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import static org.springframework.data.mongodb.core.aggregation.Aggregation.group;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.limit;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.match;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.newAggregation;
import static org.springframework.data.mongodb.core.aggregation.Aggregation.sort;

import com.drarano.dview8.common.model.monitor.FlashUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FlashUtiliWeekPersistence;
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

/**
 * 存储闪存信息持久层接口实现
 */
@Component
public class FlashUtiliWeekMongoDB extends DViewPersistenceMongoDB<FlashUtiliWeek, ObjectId>
		implements FlashUtiliWeekPersistence {
	/**
	 * Removes records with createTime less than or equal to endDate; a null endDate skips the
	 * removal entirely.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if (endDate != null) {
			Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, FlashUtiliWeek.class);
		}
	}

	/**
	 * Null arguments each drop their filter, so calling with all nulls lists the whole collection
	 * by ascending createTime. The device filter is skipped only for null; an empty deviceId still
	 * filters.
	 */
	@Override
	public List<FlashUtiliWeek> selectFlashByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}

		query.with(new Sort(Sort.Direction.ASC, "createTime"));

		return getMongoTemplate().find(query, FlashUtiliWeek.class);
	}

	@Override
	public List<FlashUtiliWeek> selectFlashGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		Criteria criteria = new Criteria();
		// When Utils.isEmpty reports deviceId empty, all devices match and the time bound is added
		// to the blank criteria through andOperator.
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

		// Merges documents with matching deviceId, unitId and createTime into a single row whose
		// avgValue is their mean, sorted ascending by time; 20 and 40 for one unit and time give
		// 30. createTime belongs to the group key, so each createTime set holds one value.
		Aggregation aggregation = newAggregation(match(criteria),
				group("deviceId", "unitId", "createTime").avg("avgValue").as("avgValue").addToSet("createTime")
						.as("createTime"),
				sort(new Sort(Sort.Direction.ASC, "createTime")));

		AggregationResults<FlashUtiliWeek> results = getMongoTemplate().aggregate(aggregation, FlashUtiliWeek.class,
				FlashUtiliWeek.class);

		return results.getMappedResults();
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// An empty device list leaves $in with nothing to match, so 0 is returned.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, FlashUtiliWeek.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	/**
	 * 查询设备按周统计闪存使用率TopN
	 * 
	 * @param deviceIds 设备ID
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 * @param topN      TopN
	 */
	@Override
	public List<FlashUtiliWeek> queryWeekMonitorTopN(List<String> deviceIds, Date startTime, Date endTime,
			Integer topN) {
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

		// Orders per-device averages for each createTime from largest to smallest and keeps topN
		// rows: topN 1 with averages 85 and 55 keeps only the 85 row. Passing a null topN throws
		// at intValue().
		Aggregation aggregation = newAggregation(match(criteria),
				group("deviceId", "createTime").avg("avgValue").as("avgValue").addToSet("createTime").as("createTime"),
				sort(new Sort(Sort.Direction.DESC, "avgValue")), limit(topN.intValue()));

		AggregationResults<FlashUtiliWeek> results = getMongoTemplate().aggregate(aggregation, FlashUtiliWeek.class,
				FlashUtiliWeek.class);

		return results.getMappedResults();
	}
}
