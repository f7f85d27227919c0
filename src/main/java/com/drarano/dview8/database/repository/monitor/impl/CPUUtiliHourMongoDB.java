/*
 * Reads and deletes hourly CPU utilization records in MongoDB through the inherited MongoTemplate,
 * always matching on deviceId and createTime. Plain find queries return raw records, and
 * aggregation pipelines group them by deviceId, unitId and sometimes cpuId to average them, pick
 * the newest, rank them, or roll them up into CPUUtiliDay max/min/average rows. Each method builds
 * its own Query or Criteria, and the only thing they share is the template. Where a filter
 * argument is null or empty, the condition is left out, so the query widens rather than failing.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.CPUUtiliHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CPUUtiliHourPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * cpuUtil数据存取接口实现
 * @ClassName: CPUUtiliHourMongoDB
 * @Description: cpuUtil数据存取接口实现
 */
@Component
public class CPUUtiliHourMongoDB extends DViewPersistenceMongoDB<CPUUtiliHour, ObjectId> implements CPUUtiliHourPersistence {



	@Override
	public void removeByDate(Date endDate) {
		// A null endDate deletes nothing; otherwise every record whose createTime is at or before
		// endDate is removed, so the cutoff itself is inclusive.
		if (endDate != null){
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, CPUUtiliHour.class);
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
	public List<CPUUtiliHour> selectCpuByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		// Each filter is added only for a non-null argument; with all three null the query matches
		// the whole collection.
		Query query = new Query();
		if (deviceId != null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Both bounds are inclusive; with only one bound given the range is open on the other
		// side.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		// Ascending order hands callers a chronological series, oldest first.
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return getMongoTemplate().find(query, CPUUtiliHour.class);
	}

	/***
	 * 根据设备id，开始时间,结束时间查询cpu监控数据列表 按照设备和单元id来分组
	 *
	 * @param deviceId 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param fields 关键参数字段
	 * @return list
	 */
	@Override
	public List<CPUUtiliHour> selectCpuGroupDeviceIdAndUnitId(String deviceId,
                                                               Date startTime, Date endTime, String... fields) {
		// The criteria start empty and are replaced by the deviceId equality only when
		// Utils.isEmpty reports a value; the time condition is then attached with andOperator to
		// whichever criteria object is current.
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

		// Grouping on deviceId, unitId and createTime collapses records that share a device, unit
		// and timestamp into one averaged row; for example, two CPUs of unit 1 at 10:00 with
		// values 40 and 60 yield one row with value 50.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation
						.match(criteria),
				Aggregation.group("deviceId",  "unitId", "createTime")
						.avg("value").as("value").addToSet("createTime")
						.as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC, "createTime")));

		// The pipeline reads the collection mapped to CPUUtiliHour and maps each output row back
		// onto CPUUtiliHour.
		AggregationResults<CPUUtiliHour> results = getMongoTemplate().aggregate(aggregation,
				CPUUtiliHour.class, CPUUtiliHour.class);

		return results.getMappedResults();
	}

	/**
	 * 根据设备id找出最新的cpu
	 *
	 * @param deviceId 设备id
	 * @param fields 关键参数字段
	 * @return CPUUtiliHour
	 */
	@Override
	public CPUUtiliHour selectNewestCPUByDeviceId(String deviceId, String... fields) {
		// deviceId is matched without a null check, and only non-empty entries in fields are
		// projected; with no fields the full document is returned.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));

		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}

		}
		// Sorting newest first lets findOne return the latest record, or null when nothing
		// matches.
		query.with(new Sort(Sort.Direction.DESC, "createTime"));
		return getMongoTemplate().findOne(query, CPUUtiliHour.class);
	}

	/**
	 * TOP M或最近时段内均值
	 * 查找出时间内的有关均值
	 * @param deviceIds 设备id
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return list
	 */
	@Override
	public List<CPUUtiliHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
		// Builds the same optional device and time filters as the methods above, with the device
		// list applied through $in.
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

		// The descending sort must come before the group so that first("avgValue") takes each
		// device's newest record; for example, device A with a latest value of 80 and an older one
		// of 20, and device B with 50, gives [A 80, B 50], highest first.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
				Aggregation.group("deviceId").first("avgValue").as("avgValue"),
				Aggregation.project("avgValue").andExclude("_id")
						.and("_id").as("deviceId"),
				Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")));
		
		AggregationResults<CPUUtiliHour> results = getMongoTemplate().aggregate(aggregation, CPUUtiliHour.class,
				CPUUtiliHour.class);
		
		return results.getMappedResults();
	}

	/**
	 * 根据设备id集合删除cpu监控数据
	 * @param deviceIds 设备id集合
	 * @return long
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		// Returns the number of documents MongoDB reports as deleted for the given device ids.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, CPUUtiliHour.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	/**
	 * 根据开始时间和设备id查询最新一行的配置
	 * @param deviceId 1。设备id
	 * @param time 2.开始时间
	 * @return
	 */
	@Override
	public List<CPUUtiliHour> selectNewestCPUByDeviceId(String deviceId, Long time) {
		// A positive time is turned into a Date and matched exactly against createTime, not as a
		// range; a null or non-positive time drops that filter.
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceId)) {
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		if (time !=null&&time>0) {
			criteria.andOperator(Criteria.where("createTime").is(
				new Date(time)));
		}
		
		// The first group keeps the highest value per device, unit, CPU and timestamp. After the
		// descending sort, the second group takes the newest of those per device, unit and CPU;
		// for example, CPU 0 with 30 at 10:00 and 45 at 11:00 returns 45.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria),
				Aggregation.group("deviceId","unitId", "cpuId", "createTime")
				.max("value").as("value").addToSet("createTime").as("createTime"), 
				Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
				Aggregation.group("deviceId","unitId", "cpuId").first("value").as("value").first("createTime").as("createTime"));

		AggregationResults<CPUUtiliHour> results = getMongoTemplate().aggregate(aggregation,
				CPUUtiliHour.class, CPUUtiliHour.class);

		return results.getMappedResults();
	}

	/**
	 * 移除CPU在设备迁移中的数据
	 */
	@Override
	public void removeMigrationData() {
		// Deletes every record whose deviceId starts with "000000-" and ends with "-000000",
		// matched case-insensitively.
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, CPUUtiliHour.class);
	}

	/**
	 * 查询设备下的最新CPU信息
	 * @param deviceIds 设备id集合
	 * @return list
	 */
	@Override
	public List<CPUUtiliHour> queryNewestCPUByDeviceIds(
			List<String> deviceIds) {
		// An empty device list leaves the criteria empty, so the match stage takes every record.
		Criteria criteria = new Criteria();

		if (!Utils.isEmpty(deviceIds)) {
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
		
		// The sort puts the newest records first, so first("avgValue") picks the latest avgValue
		// for each device and unit pair.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.sort(new Sort(Sort.Direction.DESC, "createTime")),
				Aggregation.group("deviceId", "unitId").first("avgValue").as("avgValue"));
		// Results are read as raw Documents and copied into CPUUtiliHour by hand below.
		AggregationResults<Document> results = getMongoTemplate().aggregate(aggregation, CPUUtiliHour.class,
				Document.class);
		List<Document> monitors = results.getMappedResults();
		List<CPUUtiliHour> outList = new ArrayList<CPUUtiliHour>();
		// An empty aggregation result gives an empty list, never null.
		if (!Utils.isEmpty(monitors)) {
			CPUUtiliHour out = null;

			for (Document monitor : monitors) {
				out = new CPUUtiliHour();
				out.setDeviceId(monitor.getString("deviceId"));
				out.setUnitId(monitor.getLong("unitId"));
				// avgValue is set only when the document carries it, so a missing value leaves the
				// setter uncalled.
				if (monitor.get("avgValue")!=null) {
					out.setAvgValue(monitor.getLong("avgValue"));
				}
				outList.add(out);
			}
		}
		return outList;
	}
	
	/***
	 * 根据设备id，时间区间查询CPU监控数据列表
	 * 
	 * @param deviceIds 设备id集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param fields 关键参数字段
	 * @return list
	 */
	@Override
	public List<CPUUtiliHour> queryMonitor(List<String> deviceIds,
                                            Date startTime, Date endTime, String... fields) {
		// Only non-empty field names are projected, and the device and time filters follow the
		// same optional rules as above; no sort is applied, so the order is whatever the database
		// returns.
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
		return getMongoTemplate().find(query, CPUUtiliHour.class);
	}

	/**
	 * 查询cpu一天的最大/小/平均值
	 * @param deviceIds 设备id集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return list
	 */
	@Override
	public List<CPUUtiliDay> selectCpuDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
		// Unlike the other range queries, the device list and both dates are used without null
		// checks. Records are grouped per device, unit and CPU into a max, min and mean of value;
		// for example, values 10, 30 and 50 give 50, 10 and 30.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Aggregation agg = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId", "unitId", "cpuId")
				.max("value").as("maxValue").min("value").as("minValue").avg("value").as("avgValue"));
		AggregationResults<CPUUtiliDay> aggList = getMongoTemplate().aggregate(agg, CPUUtiliHour.class, CPUUtiliDay.class);
		return aggList.getMappedResults();
	}

	/**
	 * 按设备id分组计算平均值，取出TOP M
	 * @param deviceIds 设备id集合
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param topN 需要查询的topN
	 * @return list
	 */
	@Override
	public List<CPUUtiliHour> queryHourMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
		// Averages avgValue per device, ranks the devices highest first and keeps topN. For
		// example, A with 40 and 60 averages 50, B with 70 stays 70, and topN 1 returns only B.
		// topN is unboxed for the limit stage, so it must not be null.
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
		
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(criteria), Aggregation.group("deviceId").avg("avgValue").as("avgValue"),
				Aggregation.project("avgValue").andExclude("_id")
						.and("_id").as("deviceId"), Aggregation.sort(new Sort(Sort.Direction.DESC, "avgValue")), Aggregation.limit(topN));
		
		AggregationResults<CPUUtiliHour> results = getMongoTemplate().aggregate(aggregation, CPUUtiliHour.class,
				CPUUtiliHour.class);
		
		return results.getMappedResults();
	}

}
