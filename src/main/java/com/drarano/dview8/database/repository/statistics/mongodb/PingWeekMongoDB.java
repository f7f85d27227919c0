/*
 * Stores, purges and aggregates per-device ping records kept at one-week granularity in the
 * PingWeek collection, using the template and batch insert inherited from DViewPersistenceMongoDB.
 * Read methods either run match-group-project aggregation pipelines keyed by deviceId or build
 * find queries criterion by criterion. One pipeline reads weekly records and maps its output to
 * PingMonth, rolling weeks up into a per-device monthly summary. Deletes work by age, by device
 * list or by a deviceId pattern, and the methods share no state except the inherited template.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PingWeekPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Ping数据1周类
 * 
 *
 */
@Component
public class PingWeekMongoDB extends DViewPersistenceMongoDB<PingWeek, String> implements PingWeekPersistence {

	@Override
	public void insertBatch(List<PingWeek> models) {
		super.batchInsert(models);
	}

	@Override
	public void removeByDate(Date endDate) {
		// A null endDate leaves the collection untouched; otherwise every record with createTime
		// at or before endDate is removed.
		if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, PingWeek.class);
        }
	}

	/**
	 * Matching needs createTime to equal timeStamp exactly, so only weekly records stamped at that
	 * instant are summed, giving one result per device.
	 */
	@Override
	public List<PingWeek> selectPingStatusOneWeek(List<String> deviceIdList, Date timeStamp) {
  	  	// 生成查询条件，deviceId in (设备A的ID，设备B的ID，设备C的ID) AND createTime=timeStamp
		Criteria criteria = Criteria.where("deviceId").in(deviceIdList)
				.andOperator(Criteria.where("createTime").is(timeStamp));
		
		// 按查询条件筛选数据
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				// 按照设备ID进行分组，并求和收包数和发包数。
				Aggregation.group("deviceId").sum("pingCount").as("pingCount").sum("onlineCount").as("onlineCount"));

		// 根据查询条件获取上面计算出的结果
		AggregationResults<PingWeek> aggList = getMongoTemplate().aggregate(agg, PingWeek.class, PingWeek.class);

  	  	// The group stage is not followed by a projection, so each device ID is left in the
  	  	// result's _id instead of deviceId.
  	  	return aggList.getMappedResults();
	}

	/**
	 * Each record counts once in the per-device average, whatever its pingCount. Results are
	 * ordered by average, lowest first when isDescendingOrder is false and highest first otherwise,
	 * and only records with responseTimeAvg above 0 are considered.
	 */
	@Override
	public List<PingWeek> selectResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		// 声明查询条件
		Criteria criteria = new Criteria();
		// 当设备ID不为空时，只查询这些设备相关的ping数据
		if(!Utils.isEmpty(deviceList)) {
			// When deviceList is null or empty, the plain Criteria stays, and the match covers
			// every device.
			criteria = Criteria.where("deviceId").in(deviceList);
		}
		// 添加判定条件：平均响应时间必须大0
		criteria.and("responseTimeAvg").gt(0);
		// 当开始时间和结束时间都不为空时，以时间格式为[start, end]的范围查询
		if(startTime != null && endTime != null) {
			// Only one andOperator call is made per criteria, so the createTime bounds end up in a
			// single $and entry beside the deviceId and responseTimeAvg conditions.
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		}
		// 当开始时间不为空，结束时间为空时，
		else if(startTime != null) {
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		}
		// 当开始时间为空，结束时间不为空时，
		else if(endTime != null) {
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		// 声明带查询条件的聚合语句
		Aggregation aggregation = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 以设备ID进行原始数据分组
				Aggregation.group("deviceId").avg("responseTimeAvg").as("responseTimeAvg"),
				// 只输出响应时间，和设备ID字段
				Aggregation.project("responseTimeAvg").andExclude("_id").and("_id").as("deviceId"),
				// 按照响应时间的平均值进行排序
				Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC : Sort.Direction.DESC, "responseTimeAvg")),
				// 只查询topN个数据
				Aggregation.limit(topN));
		
		// 执行查询
		AggregationResults<PingWeek> results = getMongoTemplate().aggregate(aggregation,
				PingWeek.class, PingWeek.class);
		// A null isDescendingOrder gives descending order, since only Boolean.FALSE picks
		// ascending. topN feeds the limit stage by unboxing, so a null value cannot be passed.
		return results.getMappedResults();
	}

	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
        // Because $in on an empty list matches nothing, an empty deviceIds deletes no records.
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, PingWeek.class);
	}

	@Override
	public List<PingWeek> selectResponseTimeByDevice(String deviceId, Date startDate, Date endDate) {
		Query query = new Query();
		// Without a deviceId, records of every device are returned.
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// 当开始时间和结束时间都不为空时，以时间格式为[start, end]的范围查询
		if(startDate != null && endDate != null) {
			// Both bounds are chained on one createTime criterion because adding createTime to the
			// same Query twice is rejected; the else branch can only ever add one of them.
			query.addCriteria(Criteria.where("createTime").gte(startDate).lte(endDate));
		}
		// 只有开始时间或结束时间不为空时，
		else {
			if(startDate != null) {
				query.addCriteria(Criteria.where("createTime").gte(startDate));
			}
			if(endDate != null) {
				query.addCriteria(Criteria.where("createTime").lte(endDate));
			}
		}
		return getMongoTemplate().find(query, PingWeek.class);
	}

	@Override
	public List<PingWeek> queryResponseTime(List<String> deviceIds, Date starTime, Date endTime, String... fields) {
    	Query query = new Query();
    	// When fields is null, empty or holds only empty names, no projection is applied and full
    	// documents are returned.
    	if (null != fields && fields.length > 0) {
    		for (String field : fields) {
    			if(!Utils.isEmpty(field)) {
    				query.fields().include(field);
    			}
    		}
    	}
    	query.addCriteria(Criteria.where("responseTimeAvg").gt(0));
    	if(!Utils.isEmpty(deviceIds)){
    		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
    	}
        if (starTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(starTime).lte(endTime));
        }else if(starTime != null){
        	// With a start time but no end time, the upper bound becomes the current time, taken
        	// when the query is built.
        	query.addCriteria(Criteria.where("createTime").gte(starTime).lte(new Date()));
        }
        return getMongoTemplate().find(query, PingWeek.class);
	}

	@Override
	public void removeMigrationData() {
        // Deletes records whose deviceId begins with "000000-" and ends with "-000000",
        // case-insensitively.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, PingWeek.class);
	}

	/**
	 * Rolls weekly records up into one PingMonth per device: the largest responseTimeMax, the
	 * smallest responseTimeMin, the sums of pingCount and onlineCount, and an unweighted mean of
	 * responseTimeAvg. For example, weeks averaging 10 ms and 30 ms give 20 ms, whatever their
	 * ping counts. The pipeline reads the PingWeek collection and maps its output to PingMonth,
	 * and the final projection moves the grouped _id into deviceId.
	 */
	@Override
	public List<PingMonth> selectPingMonthByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
		// 生成查询条件 deviceId in deviceIds AND createTime在[startTime, endTime]之间
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		
		// 按查询条件筛选数据
		Aggregation agg = Aggregation.newAggregation(
				// 获取过滤条件
				Aggregation.match(criteria),
				// 分组
				Aggregation.group("deviceId").max("responseTimeMax").as("responseTimeMax")
				.min("responseTimeMin").as("responseTimeMin")
				.avg("responseTimeAvg").as("responseTimeAvg")
				.sum("pingCount").as("pingCount")
				.sum("onlineCount").as("onlineCount"),
				// 输出
				Aggregation.project("responseTimeMax", "responseTimeMin", "responseTimeAvg",
						"pingCount", "onlineCount").andExclude("_id")
						.and("_id").as("deviceId"));
		
				
		// 根据查询条件获取上面计算出的结果
		AggregationResults<PingMonth> aggList = getMongoTemplate().aggregate(agg,
				PingWeek.class, PingMonth.class);
		return aggList.getMappedResults();
	}
}
