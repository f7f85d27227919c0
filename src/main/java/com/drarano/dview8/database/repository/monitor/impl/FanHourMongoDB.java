/*
 * Stores and reads hourly fan records (FanHour) in MongoDB through the inherited template,
 * filtering by deviceId and an inclusive createTime range as the daily and monthly classes do. The
 * aggregations work on speed rather than avgSpeed and differ in how they reduce it. Per fan and
 * timestamp they either average speed or keep its maximum. They can also pick the newest record
 * for a device, or carry each fan's latest speed, status and description by sorting before
 * grouping. Deletion covers a date cutoff, a device id list, and device ids that fit a fixed
 * pattern.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FanHourPersistence;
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
public class FanHourMongoDB extends DViewPersistenceMongoDB<FanHour, ObjectId> implements FanHourPersistence {

	/**
	 * 指定时间及之前的数据全部删除
	 */
	@Override
	public void removeByDate(Date endDate) {
		// A null cutoff deletes nothing; a non-null one deletes every record at or before it.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, FanHour.class);
		}

	}

	/**
	 * 根据时间区间查询风机信息
	 */
	@Override
	public List<FanHour> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// Only null skips the device filter, so an empty string is matched as a literal id.
		if(deviceId!=null){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}
		else if(startTime!=null){
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		}
		else if(endTime!=null){
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}	
		// Ascending createTime returns the records in time order, oldest first.
		query.with(new Sort(Sort.Direction.ASC,"createTime"));
		return this.getMongoTemplate().find(query, FanHour.class);
	}

	/**
	 * The time range joins the device match as an $and clause, or stands alone when Utils.isEmpty
	 * reports no device. Since createTime is in the group key, speed is averaged only across
	 * documents that share device, unit, fan and the exact timestamp.
	 */
	@Override
	public List<FanHour> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		Criteria criteria = new Criteria();
		if(!Utils.isEmpty(deviceId)){
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		if(startTime!=null&&endTime!=null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId","unitId","fanId","createTime").avg("speed").as("speed").addToSet("createTime").as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC,"createTime"))
				);
		AggregationResults<FanHour> results  = this.getMongoTemplate().aggregate(aggregation, FanHour.class, FanHour.class);
		return results.getMappedResults();
	}

	/**
	 * Each group keeps the highest speed and the set of status values seen for one device, unit,
	 * fan and createTime. Sorting descending and taking element 0 picks the group with the latest
	 * createTime, or null when nothing matches. If several fans share that latest time, only one
	 * of their groups is returned. With an empty deviceId no filter applies, so the newest group
	 * across all devices is chosen.
	 */
	@Override
	public FanHour selectNewestFanByDeviceId(String deviceId) {
		Criteria criteria = new Criteria();
		if(!Utils.isEmpty(deviceId)){
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId","unitId","fanId","createTime").max("speed").as("speed").addToSet("createTime").as("createTime").addToSet("status").as("status"),
				Aggregation.sort(new Sort(Sort.Direction.DESC,"createTime"))
				);
		AggregationResults<FanHour> results  = this.getMongoTemplate().aggregate(aggregation, FanHour.class, FanHour.class);
		List<FanHour> list = results.getMappedResults();
		return Utils.isEmpty(list)?null:list.get(0);
	}

	// 监控数据排行TOPN
	@Override
	public List<FanHour> selectMonitorTopN(List<String> deviceIds, Date startTime, Date endTime) {
		// Unlike the daily and monthly variants there is no limit stage: every (deviceId,
		// createTime) group in range comes back, newest first, with the maximum speed in each.
		Criteria criteria = new Criteria();
		if(!Utils.isEmpty(deviceIds)){
			criteria = Criteria.where("deviceId").in(deviceIds);
		}
		if(startTime!=null&&endTime!=null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId","createTime").max("speed").as("speed").addToSet("createTime").as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.DESC,"createTime"))
				);
		AggregationResults<FanHour> results  = this.getMongoTemplate().aggregate(aggregation, FanHour.class, FanHour.class);

		return results.getMappedResults();
	}

	// 各风机最新风速
	@Override
	public List<FanHour> selectLastFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
		Criteria criteria = new Criteria();
		if(!Utils.isEmpty(deviceId)){
			criteria = Criteria.where("deviceId").is(deviceId);
		}
		if(startTime!=null&&endTime!=null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else if(startTime!=null){
			criteria.andOperator(Criteria.where("createTime").gte(startTime));
		}else if(endTime!=null){
			criteria.andOperator(Criteria.where("createTime").lte(endTime));
		}
		// Time is not in the group key, so there is one row per fan. $last takes the value from
		// the last document reaching each group. A createTime sort precedes the group, so that is
		// the newest document for each fan.
		Aggregation aggregation = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.sort(new Sort(Sort.Direction.ASC,"createTime")),
				Aggregation.group("deviceId","unitId","fanId","fanNumber").last("speed").as("speed").last("status").as("status").last("description").as("description"),
				Aggregation.sort(new Sort(Sort.Direction.ASC,"unitId","fanId"))
				);
		// After grouping, the one-row-per-fan output is ordered by unitId, then fanId, ascending.
		AggregationResults<FanHour> results  = this.getMongoTemplate().aggregate(aggregation, FanHour.class, FanHour.class);
		return results.getMappedResults();
	}

	/**
	 * 根据id批量删除
	 * @param deviceIds
	 * @return
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// An empty list matches nothing under $in, so the returned deleted count is zero.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult deleteRs = this.getMongoTemplate().remove(query, FanHour.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
	}

	/**
	 * Deletes every hourly record whose deviceId begins with "000000-" and ends with "-000000",
	 * case-insensitively through the "i" option, whatever its createTime. The lazy .*? changes
	 * nothing because the pattern is anchored at both ends, and no count is returned.
	 */
	@Override
	public void removeMigrationData() {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, FanHour.class);
	}
	
	/**
	 * 根据指定字段查询
	 * @param deviceId
	 * @param startTime
	 * @param endTime
	 * @param fields
	 * @return
	 */
	@Override
	public List<FanHour> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceId));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		// Blank names are skipped. If no name remains, no projection is set and whole documents
		// are returned; otherwise only the listed fields and _id are loaded.
		if(null != fields && fields.length > 0) {
			for(String field : fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().find(query, FanHour.class);
	}
	
}
