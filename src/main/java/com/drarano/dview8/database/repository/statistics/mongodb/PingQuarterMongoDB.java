/*
 * Stores, purges and aggregates per-device ping records kept at 15-minute granularity in the
 * PingQuarter collection, using the MongoTemplate and batch insert inherited from
 * DViewPersistenceMongoDB. Reads take one of two paths: aggregation pipelines that match, group by
 * deviceId and then sum or average, or plain find queries built up one criterion at a time.
 * Deletes select records by age, by device, or by a deviceId pattern. The methods share no state
 * beyond the inherited template, so they can be called in any order.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PingQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PingQuarterPersistence;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Ping数据15分钟
 * 
 *
 */
@Component
public class PingQuarterMongoDB extends DViewPersistenceMongoDB<PingQuarter, String> implements PingQuarterPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// A null endDate removes nothing; otherwise the cutoff is inclusive, so records stamped
		// exactly at endDate are removed too.
		if (endDate != null) {
            Query query = new Query();
            query.addCriteria(Criteria.where("createTime").lte(endDate));
            getMongoTemplate().remove(query, PingQuarter.class);
        }
	}

	@Override
	public void insertBatch(List<PingQuarter> models) {
		super.batchInsert(models);
	}

	/**
	 * Only records whose createTime equals timeStamp exactly are matched, so the caller must pass
	 * the same quarter boundary the records were stamped with; each device then gets one result
	 * with pingCount and onlineCount summed across its matches.
	 */
	@Override
	public List<PingQuarter> selectPingStatusOneQuarter(List<String> deviceIdList, Date timeStamp) {
  	  	// 生成查询条件，deviceId in (设备A的ID，设备B的ID，设备C的ID) AND createTime=timeStamp
		Criteria criteria = Criteria.where("deviceId").in(deviceIdList)
				.andOperator(Criteria.where("createTime").is(timeStamp));
		// 按查询条件筛选数据
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				// 按照设备ID进行分组，并求和收包数和发包数。
				Aggregation.group("deviceId").sum("pingCount").as("pingCount").sum("onlineCount").as("onlineCount"));

		// 根据查询条件获取上面计算出的结果
		AggregationResults<PingQuarter> aggList = getMongoTemplate().aggregate(agg, PingQuarter.class, PingQuarter.class);

  	  	// No projection follows the group stage, so each result's device ID sits in the grouped
  	  	// _id rather than in deviceId, unlike selectResponseTimeTopN.
  	  	return aggList.getMappedResults();
	}

	/**
	 * Averages each device's responseTimeAvg values, with every record weighted equally, and
	 * returns the highest averages first, or the lowest first when isDescendingOrder is false.
	 * For example, records 10, 20 and 30 give 20. Records with
	 * responseTimeAvg of 0 or less are left out. An empty deviceList means all devices.
	 */
	@Override
	public List<PingQuarter> selectResponseTimeTopN(List<String> deviceList, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		// 声明查询条件
		Criteria criteria = new Criteria();
		// 当设备ID不为空时，只查询这些设备相关的ping数据
		if(!Utils.isEmpty(deviceList)) {
			// This replaces the empty Criteria, and the responseTimeAvg condition below is then
			// chained onto the deviceId criterion.
			criteria = Criteria.where("deviceId").in(deviceList);
		}
		// 添加判定条件：平均响应时间必须大0
		criteria.and("responseTimeAvg").gt(0);
		// 当开始时间和结束时间都不为空时，以时间格式为[start, end]的范围查询
		if(startTime != null && endTime != null) {
			// Each branch calls andOperator at most once on this criteria, which keeps the
			// createTime bounds inside a single $and entry.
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
				// 按照响应时间的平均值进行排列
				Aggregation.sort(new Sort(Boolean.FALSE.equals(isDescendingOrder) ? Sort.Direction.ASC
						: Sort.Direction.DESC, "responseTimeAvg")),
				// 只查询topN个数据
				Aggregation.limit(topN));
		
		// 执行查询
		AggregationResults<PingQuarter> results = getMongoTemplate().aggregate(aggregation,
				PingQuarter.class, PingQuarter.class);
		// Only Boolean.FALSE selects ascending order, so a null isDescendingOrder also sorts
		// highest first. topN is unboxed into the limit stage, so it must not be null.
		return results.getMappedResults();
	}

	/**
	 * MongoDB's $in on an empty list matches no document, so an empty deviceIds removes nothing.
	 */
	@Override
	public void removeByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        getMongoTemplate().remove(query, PingQuarter.class);
	}

	@Override
	public List<PingQuarter> selectResponseTimeByDevice(String deviceId, Date startDate, Date endDate){
		Query query = new Query();
		// A null deviceId returns all devices, and with both dates null as well, the whole
		// collection is read.
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// 当开始时间和结束时间都不为空时，以时间格式为[start, end]的范围查询
		if(startDate != null && endDate != null) {
			// The two bounds share one chained criterion because a Query rejects a second
			// criterion on the same key; that is also why the else branch below adds at most one
			// createTime condition.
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
		return getMongoTemplate().find(query, PingQuarter.class);
	}

	@Override
	public void removeMigrationData() {
        // Removes records whose deviceId starts with "000000-" and ends with "-000000", ignoring
        // case.
        Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
        getMongoTemplate().remove(query, PingQuarter.class);
	}

	@Override
	public List<PingQuarter> queryResponseTime(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
    	Query query = new Query();
    	// With no usable field names, no projection is set and whole documents come back;
    	// otherwise only the named fields are loaded.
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
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else if(startTime != null){
        	// Given only a start time, the range runs up to the current time at the moment of the
        	// call.
        	query.addCriteria(Criteria.where("createTime").gte(startTime).lte(new Date()));
        }
        return getMongoTemplate().find(query, PingQuarter.class);
	}

}
