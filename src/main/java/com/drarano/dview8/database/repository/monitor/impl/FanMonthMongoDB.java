/*
 * Stores and reads monthly fan records (FanMonth) in MongoDB through the inherited template,
 * mirroring the daily class. Queries share one filter shape: an optional deviceId match (exact or
 * $in), and an inclusive createTime range built from whichever of the two dates are non-null.
 * Finds return documents, optionally projected to chosen fields. Aggregations average avgSpeed per
 * fan and timestamp, or per device and timestamp, with the latter limited to the newest topN
 * groups. Removal works by inclusive cutoff date or by a device id list.
 */
package com.drarano.dview8.database.repository.monitor.impl;

import com.drarano.dview8.common.model.monitor.FanMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.monitor.FanMonthPersistence;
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
public class FanMonthMongoDB extends DViewPersistenceMongoDB<FanMonth,ObjectId> implements FanMonthPersistence {

	/**
	 * 指定时间及之前的数据全部删除
	 */
	@Override
	public void removeByDate(Date endDate) {
		// Guarding null prevents an unfiltered remove of all monthly records; lte includes the
		// cutoff instant itself.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, FanMonth.class);
		}
		
	}
	
	/**
	 * 根据时间区间查询风机信息
	 */
	@Override
	public List<FanMonth> selectFanByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// Only null disables the device filter; any other string, including an empty one, must
		// match exactly.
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
		// Results come back oldest first.
		query.with(new Sort(Sort.Direction.ASC,"createTime"));
		return this.getMongoTemplate().find(query, FanMonth.class);
	}

	/**
	 * The time range is added with andOperator onto the device criteria, or onto an empty Criteria
	 * when Utils.isEmpty reports no device. Grouping on device, unit, fan and createTime means
	 * avgSpeed is averaged only across documents with identical values for all four, and rows are
	 * sorted ascending by createTime.
	 */
	@Override
	public List<FanMonth> selectFanGroupDeviceIdAndUnitId(String deviceId, Date startTime, Date endTime) {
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
				Aggregation.group("deviceId","unitId","fanId","createTime").avg("avgSpeed").as("avgSpeed").addToSet("createTime").as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.ASC,"createTime"))
				);
		AggregationResults<FanMonth> results  = this.getMongoTemplate().aggregate(aggregation, FanMonth.class, FanMonth.class);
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
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		// MongoDB's $in with an empty list matches no documents, so nothing is deleted and zero is
		// returned.
		DeleteResult deleteRs = this.getMongoTemplate().remove(query, FanMonth.class);
		long deletedCount = deleteRs.getDeletedCount();
		return deletedCount;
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
	public List<FanMonth> queryFanByDeviceIdAndTime(List<String> deviceId, Date startTime, Date endTime, String... fields) {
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
		// Each non-empty name is added to an inclusion projection. With none, full documents are
		// loaded.
		if(null != fields && fields.length > 0) {
			for(String field : fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().find(query, FanMonth.class);
	}
	
	/**
	 * Matches by device list and range, averages avgSpeed per device and createTime, sorts newest
	 * first, then keeps topN groups. For example, topN 12 returns the twelve latest groups
	 * overall, not twelve per device. topN must be non-null because it is unboxed for the limit
	 * stage.
	 */
	@Override
	public List<FanMonth> queryMonthMonitorTopN(List<String> deviceIds, Date startTime, Date endTime, Integer topN) {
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
				Aggregation.group("deviceId","createTime").avg("avgSpeed").as("avgSpeed").addToSet("createTime").as("createTime"),
				Aggregation.sort(new Sort(Sort.Direction.DESC,"createTime")),
				Aggregation.limit(topN)
				);
		AggregationResults<FanMonth> results  = this.getMongoTemplate().aggregate(aggregation, FanMonth.class, FanMonth.class);
		return results.getMappedResults();
	}

}
