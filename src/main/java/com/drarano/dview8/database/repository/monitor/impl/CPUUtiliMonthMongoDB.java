/*
 * Reads, inserts and deletes monthly CPU utilization records in MongoDB through the inherited
 * MongoTemplate, using the same optional deviceId and createTime filters as the hourly store. The
 * aggregations work on the precomputed avgValue, maxValue and minValue fields rather than on a raw
 * value. They average per device and unit, rank devices by mean avgValue, or roll records up into
 * CPUUtiliQuarter rows. Writes go through the base class batchInsert, and removals go by cutoff
 * date, device list or deviceId pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CPUUtiliMonthPersistence;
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
 * cpuUtil数据存取接口实现
 * @ClassName: CPUUtiliMonthMongoDB
 * @Description: cpuUtil数据存取接口实现
 */
@Component
public class CPUUtiliMonthMongoDB extends DViewPersistenceMongoDB<CPUUtiliMonth, ObjectId>
		implements CPUUtiliMonthPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// A null endDate deletes nothing; otherwise every record at or before endDate is removed,
		// with the cutoff inclusive.
		if (endDate != null){
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, CPUUtiliMonth.class);
		}
	}

	/**
	 * 根据设备id和开始时间至结束时间查询cpu监控数据列表
	 *
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return list
	 */
	@Override
	public List<CPUUtiliMonth> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		// Filters are added only for non-null arguments, and both time bounds are inclusive.
		Query query = new Query();
		if (deviceId != null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		// Ascending createTime order returns the series oldest first.
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return getMongoTemplate().find(query, CPUUtiliMonth.class);
	}

	/***
	 * 根据设备id，开始时间,结束时间查询cpu监控数据列表 按照设备和单元id来分组
	 *
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return list
	 */
	@Override
	public List<CPUUtiliMonth> selectCpuGroupDeviceIdAndUnitId(String deviceId,
															   Date startTime, Date endTime) {
		// Starts from empty criteria, so with an empty deviceId and no dates the match stage takes
		// every monthly record.
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceId)) {
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		if (startTime != null && endTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime)
					.lte(endTime));
		} else if (startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}

		// Records sharing a device, unit and timestamp collapse into one row holding the mean of
		// their avgValue fields, sorted by time ascending.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation
						.match(criteria),
				Aggregation.group("deviceId",  "unitId", "createTime")
						.avg("avgValue").as("avgValue").addToSet("createTime")
						.as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));

		AggregationResults<CPUUtiliMonth> results = getMongoTemplate().aggregate(aggregation,
				CPUUtiliMonth.class, CPUUtiliMonth.class);

		return results.getMappedResults();
	}
	
	/**
	 * 根据设备id集合删除数据
	 * @param deviceIds 设备id集合
	 * @return long
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// Returns the deleted-document count that MongoDB reports for the given device ids.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, CPUUtiliMonth.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}
	
	/**
	 * 批量插入
	 * @param cpuUtiliMonths 月基础数据
	 */
	@Override
	public void adds(List<CPUUtiliMonth> cpuUtiliMonths) {
		// Delegates the whole list to the inherited batchInsert.
		super.batchInsert(cpuUtiliMonths);
	}


	/**
	 * 移除CPU在设备迁移中的数据
	 */
	@Override
	public void removeMigrationData() {
		// Removes every record whose deviceId starts with "000000-" and ends with "-000000",
		// matched case-insensitively.
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, CPUUtiliMonth.class);
	}

	/***
	 * 根据设备id，时间区间查询CPU监控数据列表
	 * @param deviceIds 设备id集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param fields 1.关键参数字段
	 * @return list
	 */
	@Override
	public List<CPUUtiliMonth> queryMonitor(List<String> deviceIds,
											 Date startTime, Date endTime, String... fields) {
		// Only non-empty field names are projected, and no sort is applied, so the result order is
		// not fixed.
		Query query = new Query();
		if (null != fields && fields.length > 0){
			for (String field : fields) {
				if (!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		if (!Utils.isEmpty(deviceIds)){
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}

		return getMongoTemplate().find(query, CPUUtiliMonth.class);
	}

	/***
	 * 根据设备id，开始时间,结束时间查询CPU监控数据列表 按照设备平均利用率取TopN
	 * @param deviceIds 设备id集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param topN 需要查询的TopN
	 * @return list
	 */
	@Override
	public List<CPUUtiliMonth> queryMonitorTopN(List<String> deviceIds, Date startTime,
											 Date endTime, Integer topN) {
		// The device list and time bounds are each optional, with the same rules as the other
		// range queries.
		Criteria criteria = new Criteria();
		
		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
		if (startTime != null && endTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime)
					.lte(endTime));
		} else if (startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		
		// Averages avgValue per device, projects the group key back to deviceId, sorts highest
		// first and keeps topN rows; topN is unboxed for the limit, so a null value cannot be
		// used.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId").avg("avgValue").as("avgValue"),
				Aggregation.project("avgValue").andExclude("_id")
						.and("_id").as("deviceId"), Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")), Aggregation.limit(topN));
		
		AggregationResults<CPUUtiliMonth> results = getMongoTemplate().aggregate(aggregation, CPUUtiliMonth.class,
				CPUUtiliMonth.class);
		
		return results.getMappedResults();
	}
	

	/***
	 * 查询时间区间内的最大/小/平均值
	 * @param deviceIds 设备id集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return List
	 */
	@Override
	public List<CPUUtiliQuarter> selectMonthWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
		// Groups per device, unit and CPU, taking the largest maxValue, the smallest minValue and
		// the plain mean of avgValue. That mean is unweighted; for example, months with averages
		// 20 and 40 give 30 however many samples lay behind each.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId", "unitId", "cpuId")
				.max("maxValue").as("maxValue").min("minValue").as("minValue").avg("avgValue").as("avgValue"));
		AggregationResults<CPUUtiliQuarter> aggList = getMongoTemplate().aggregate(agg, CPUUtiliMonth.class, CPUUtiliQuarter.class);
		return aggList.getMappedResults();
	}
}
