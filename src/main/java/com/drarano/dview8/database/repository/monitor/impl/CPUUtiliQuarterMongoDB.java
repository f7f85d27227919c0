/*
 * Keeps quarter-level CPU utilisation records in MongoDB, and every read, delete and insert goes
 * through the mongo template inherited from DViewPersistenceMongoDB. Plain queries fetch or purge
 * records by device, by createTime window or by a deviceId pattern. The two aggregation methods
 * share one filter rule: an optional device condition plus inclusive createTime bounds. They then
 * average avgValue per group. No state is kept between calls, so the methods can be used in any
 * order.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.CPUUtiliQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.CPUUtiliQuarterPersistence;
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
public class CPUUtiliQuarterMongoDB extends DViewPersistenceMongoDB<CPUUtiliQuarter, ObjectId> implements CPUUtiliQuarterPersistence {

	/**
	 * Deletes every record whose createTime is at or before endDate, so the boundary instant is
	 * removed too; a null endDate deletes nothing.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if(endDate != null){
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			getMongoTemplate().remove(query, CPUUtiliQuarter.class);
		}
	}

	/**
	 * Returns matching records in ascending createTime order. Only a null deviceId drops the
	 * device filter, which then returns every device; any other value is matched exactly.
	 */
	@Override
	public List<CPUUtiliQuarter> selectCpuByDeviceIdAndTime(String deviceId,
			Date startTime, Date endTime) {
		Query query = new Query();
		if(deviceId != null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Both bounds are inclusive; with only one bound the range is open on the other side, and
		// with neither no time filter is added. For example, start 10:00 and end 10:15 keeps
		// records stamped 10:00, 10:15 and anything between.
		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}else if(endTime != null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Direction.ASC,"createTime"));
		return getMongoTemplate().find(query, CPUUtiliQuarter.class);
	}


	/**
	 * Runs a match, group and sort pipeline over this collection and maps each resulting group
	 * back onto CPUUtiliQuarter.
	 */
	@Override
	public List<CPUUtiliQuarter> selectCpuGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		
		//过滤条件
		Criteria criteria = new Criteria();
		
		// A null or empty deviceId leaves the criteria blank, so only the time condition attached
		// below narrows the match.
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

	   // The group above averages avgValue over records that share deviceId, unitId and
	   // createTime; for instance, two rows of one unit at the same instant holding 30 and 50
	   // yield 40. The groups are then ordered by ascending createTime.
	   SortOperation sortOperation = Aggregation.sort(new Sort(Direction.ASC, "createTime"));
	   
		//构建聚合规则
		Aggregation aggregation = Aggregation.newAggregation(filter,group,sortOperation);
		//获取聚合结果
		AggregationResults<CPUUtiliQuarter> results = getMongoTemplate().aggregate(aggregation,CPUUtiliQuarter.class,CPUUtiliQuarter.class);
		return results.getMappedResults();
	}

	/**
	 * Removes every record whose deviceId is in the list and returns the deleted count reported by
	 * the driver's DeleteResult.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = getMongoTemplate().remove(query, CPUUtiliQuarter.class);
		
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	/**
	 * Deletes records whose deviceId starts with "000000-" and ends with "-000000", compared
	 * case-insensitively.
	 */
	@Override
	public void removeMigrationData() {
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
		getMongoTemplate().remove(query, CPUUtiliQuarter.class);
	}

	/**
	 * Delegates to the base class batch insert.
	 */
	@Override
	public void adds(List<CPUUtiliQuarter> cpuUtiliQuarters){
		super.batchInsert(cpuUtiliQuarters);
	}

	/**
	 * Uses the same optional time bounds as above, but for a list of devices and with no sort
	 * order; a null or empty device list drops the device filter.
	 */
	@Override
	public List<CPUUtiliQuarter> queryMonitor(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
		// Each non-empty name joins an inclusion projection, so only those fields (plus _id, which
		// MongoDB includes by default) are filled in; with no usable names the whole documents
		// come back.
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
		return getMongoTemplate().find(query, CPUUtiliQuarter.class);
	}

	/**
	 * Ranks devices by the mean avgValue inside the window and returns the first topN, each
	 * carrying just deviceId and avgValue. topN must not be null, because it is unboxed for the
	 * limit stage.
	 */
	@Override
	public List<CPUUtiliQuarter> queryMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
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
	    
	    // After grouping on one field, _id holds the deviceId, so the projection copies it into
	    // deviceId and drops _id so the result maps cleanly.
	    ProjectionOperation project = Aggregation.project("avgValue").andExclude("_id").and("_id").as("deviceId");
	    
	    // Example: device A with rows 10 and 20 averages 15, and device B with one row of 40
	    // averages 40; a descending sort with topN 1 keeps only B.
	    SortOperation sortOperation = Aggregation.sort(new Sort(Direction.DESC, "avgValue"));
	    
	    LimitOperation limitOperation = Aggregation.limit(topN);
	    
	    //构建聚合规则
	    Aggregation aggregation = Aggregation.newAggregation(filter,group,project,sortOperation,limitOperation);
	    //获取聚合结果
	    AggregationResults<CPUUtiliQuarter> results = getMongoTemplate().aggregate(aggregation,CPUUtiliQuarter.class,CPUUtiliQuarter.class);
	    return results.getMappedResults();
	}

}
