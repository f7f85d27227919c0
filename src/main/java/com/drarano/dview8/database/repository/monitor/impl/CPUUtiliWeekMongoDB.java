/*
 * Keeps week-level CPU utilisation records in MongoDB through the inherited mongo template. It
 * offers range queries, purges by date, device or deviceId pattern, and batch insert. It also has
 * two averaging aggregations that share one filter rule: an optional device condition plus
 * inclusive createTime bounds. It adds a rollup that reads weekly rows and condenses them per
 * device, unit and CPU into CPUUtiliMonth objects, giving the maximum, minimum and mean for a
 * period.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliMonth;
import com.drarano.dview8.common.model.monitor.CPUUtiliWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CPUUtiliWeekPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.Date;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.aggregation.GroupOperation;
import org.springframework.data.mongodb.core.aggregation.LimitOperation;
import org.springframework.data.mongodb.core.aggregation.MatchOperation;
import org.springframework.data.mongodb.core.aggregation.ProjectionOperation;
import org.springframework.data.mongodb.core.aggregation.SortOperation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class CPUUtiliWeekMongoDB extends DViewPersistenceMongoDB<CPUUtiliWeek, ObjectId> implements CPUUtiliWeekPersistence {

	/**
	 * Purges records stamped at or before endDate, inclusive; passing null is a no-op.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if(endDate != null){
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, CPUUtiliWeek.class);
		}
	}

	/**
	 * Fetches one device's weekly rows sorted by ascending createTime. Only null skips the device
	 * condition, so an empty string is still matched literally.
	 */
	@Override
	public List<CPUUtiliWeek> selectCpuByDeviceIdAndTime(String deviceId,
			Date startTime, Date endTime) {
		Query query = new Query();
		if(deviceId != null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Inclusive on both ends when both dates are given, one-sided when only one is, unfiltered
		// when neither is; for example, only an end of 30 June keeps everything up to and
		// including that instant.
		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime != null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Direction.ASC,"createTime"));
		return getMongoTemplate().find(query, CPUUtiliWeek.class);
	}

	/**
	 * Filters, groups and sorts, then maps each group onto CPUUtiliWeek.
	 */
	@Override
	public List<CPUUtiliWeek> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		
		//过滤条件
		Criteria criteria = new Criteria();
		
		// Without a usable deviceId the criteria stays empty, and the createTime condition below
		// becomes the whole match.
		if(!Utils.isEmpty(deviceId)){
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		
		if(startTime != null && endTime != null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime != null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		}else if(endTime != null){
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		
			//1.创建匹配条件
		MatchOperation filter = Aggregation.match(criteria);

		//2.创建分组
		//3.创建聚合操作
		//4.设置别名
		GroupOperation group = Aggregation.group("deviceId", "unitId", "createTime").avg("avgValue").as("avgValue")
				.addToSet("createTime").as("createTime");

	    // Applies after the grouping above, which averages avgValue per distinct deviceId, unitId
	    // and createTime combination; the groups come back oldest first.
	    SortOperation sortOperation = Aggregation.sort(new Sort(Direction.ASC, "createTime"));
	    
	    //构建聚合规则
		Aggregation aggregation = Aggregation.newAggregation(filter,group,sortOperation);
		//获取聚合结果
		AggregationResults<CPUUtiliWeek> results = getMongoTemplate().aggregate(aggregation,CPUUtiliWeek.class,CPUUtiliWeek.class);
		return results.getMappedResults();
	}

	/**
	 * Returns the number of documents the driver reports as deleted for the given device ids.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, CPUUtiliWeek.class);
		
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	/**
	 * Hands the whole list to the base class batch insert.
	 */
	@Override
	public void adds(List<CPUUtiliWeek> cpuUtiliWeeks) {
		super.batchInsert(cpuUtiliWeeks);
	}

	/**
	 * Removes rows whose deviceId begins with "000000-" and ends with "-000000", ignoring case.
	 */
	@Override
	public void removeMigrationData() {
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
		getMongoTemplate().remove(query, CPUUtiliWeek.class);
	}

	/**
	 * Multi-device version of the range read. It has no sort, and it may return only the named
	 * fields.
	 */
	@Override
	public List<CPUUtiliWeek> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
		// Blank field names are skipped; if none remain, no projection is set and full documents
		// are returned.
		if(null != fields && fields.length > 0) {
			for(String field:fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);	
				}
			}
		}
		if(!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime != null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		return getMongoTemplate().find(query, CPUUtiliWeek.class);
	}

	/**
	 * Returns up to topN devices with the highest mean avgValue in the window, highest first. A
	 * null topN fails when it is unboxed for the limit stage.
	 */
	@Override
	public List<CPUUtiliWeek> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
		//过滤条件
		Criteria criteria = new Criteria();
				
		if(!Utils.isEmpty(deviceIds)){
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
				
		if(startTime != null && endTime != null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime != null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		}else if(endTime != null){
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		
		//1.创建匹配条件
	    MatchOperation filter = Aggregation.match(criteria);
	   
	    //2.创建分组
	    //3.创建聚合操作
	    //4.设置别名
	    GroupOperation group = Aggregation.group("deviceId").avg("avgValue").as("avgValue");
	    
	    // The group key sits in _id, so it is renamed to deviceId and _id is excluded from the
	    // output.
	    ProjectionOperation project = Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId");
	    
	    // Example: devices averaging 15, 40 and 25 with topN 2 return the 40 device and then the
	    // 25 device.
	    SortOperation sortOperation = Aggregation.sort(new Sort(Direction.DESC, "avgValue"));
	    
	    LimitOperation limitOperation = Aggregation.limit(topN);
	    
	    //构建聚合规则
	    Aggregation aggregation = Aggregation.newAggregation(filter,group,project,sortOperation,limitOperation);
	    //获取聚合结果
	    AggregationResults<CPUUtiliWeek> results = getMongoTemplate().aggregate(aggregation, CPUUtiliWeek.class, CPUUtiliWeek.class);
	    return results.getMappedResults();
	}

	/**
	 * Rolls weekly rows into per device, unit and CPU summaries typed as CPUUtiliMonth. Unlike the
	 * other range methods, there are no null checks here, so both dates and the id list go
	 * straight into the criteria.
	 */
	@Override
	public List<CPUUtiliMonth> selectMonthWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime, Date endTime) {
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		
		// Within each group it keeps the largest maxValue, the smallest minValue and the mean of
		// avgValue; for example, weeks with max 80 and 60, min 5 and 10, and avg 30 and 50 give
		// 80, 5 and 40.
		Aggregation agg=Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId","unitId","cpuId").max("maxValue").as("maxValue").min("minValue").as("minValue").avg("avgValue").as("avgValue")
        );
        // The pipeline reads the CPUUtiliWeek collection but maps its output into CPUUtiliMonth
        // objects.
        AggregationResults<CPUUtiliMonth> aggList = getMongoTemplate().aggregate(agg,CPUUtiliWeek.class,CPUUtiliMonth.class);
		return aggList.getMappedResults();
	}
}
