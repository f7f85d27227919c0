/*
 * Stores and queries monthly wireless error-packet records in MongoDB through the inherited
 * MongoTemplate. Deletions and finds filter by deviceId and an inclusive createTime range, and
 * null arguments widen the match. Two aggregations total each device's transmittedDiffSum and
 * receivedDiffSum over a window and rank devices by one of them in the direction the caller
 * chooses. They return new WirelessErrorPacketsMonth objects that hold just the deviceId and both
 * sums.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsMonthPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.types.ObjectId;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class WirelessErrorPacketsMonthMongoDB
		extends DViewPersistenceMongoDB<WirelessErrorPacketsMonth, ObjectId>
		implements WirelessErrorPacketsMonthPersistence {

	@Override
	public void removeByDate(Date endDate) {
		
		// A null cutoff deletes nothing; otherwise records with createTime at or before endDate
		// are deleted.
		if( endDate != null ) {

			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WirelessErrorPacketsMonth.class);
		}
	}

	@Override
	public List<WirelessErrorPacketsMonth> selectErrorPacketsByDeviceIdAndTime(String deviceId,
			Date startTime, Date endTime) {
		Query query = new Query();
		// Filters are optional, as in the hourly store: a null deviceId means all devices and a
		// null bound leaves that end open; results come oldest first.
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
		query.with(new Sort(Sort.Direction.ASC,"createTime"));
		return this.getMongoTemplate().find(query, WirelessErrorPacketsMonth.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WirelessErrorPacketsMonth.class);
		// Number of monthly documents the driver reports as deleted; zero when no deviceId
		// matched.
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

  
  @Override
  public void removeMigrationData() 
  {
    Query query = new Query();   
    // Case-insensitive match on deviceIds beginning with 000000- and ending with -000000.
    query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$","i"));
    this.getMongoTemplate().remove(query,WirelessErrorPacketsMonth.class);
  }

    @Override
    public List<WirelessErrorPacketsMonth> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {

        Query query = new Query();
        // Blank field names are ignored; without any, whole documents are returned.
        if(null != fileds && fileds.length>0){
            for (String field : fileds) {
                if(!Utils.isEmpty(field)){
                    query.fields().include(field);
                }
            }
        }
		// A null or empty device list skips the device filter, and no sort is applied.
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
        if (startTime != null && endTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        } else if (startTime != null) {
            query.addCriteria(Criteria.where("createTime").gte(startTime));
        } else if (endTime != null) {
            query.addCriteria(Criteria.where("createTime").lte(endTime));
        }
        return this.getMongoTemplate().find(query, WirelessErrorPacketsMonth.class);
    }

    @Override
    public List<WirelessErrorPacketsMonth> queryTxTopN(List<String> deviceIds,Integer topN,Boolean isDescendingOrder,Date startTime,Date endTime)
	{
		// Both time bounds are used and are inclusive.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort = Sort.Direction.DESC;
		// isDescendingOrder must be non-null, because unboxing a null Boolean throws
		// NullPointerException; true ranks the largest totals first, false the smallest first.
		if( isDescendingOrder ){
			sort = Sort.Direction.DESC;
		}
		else {
			sort = Sort.Direction.ASC;
		}
		// Per device the stored monthly sums are added up, e.g. transmittedDiffSum 100 and 40 in
		// two months give 140; devices are then ordered by that total and cut to topN.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum").sum("receivedDiffSum").as("receivedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"transmittedDiffSum"))),
				Aggregation.limit(topN));
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WirelessErrorPacketsMonth.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsMonth> outList = new ArrayList<>();
		for(Map map:list)
		{
			WirelessErrorPacketsMonth out = new WirelessErrorPacketsMonth();
			// _id carries the grouping deviceId; totals pass through their string form into
			// Double.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		return outList;
	}

	@Override
	public List<WirelessErrorPacketsMonth> queryRxTopN(List<String> deviceIds,Integer topN,Boolean isDescendingOrder,Date startTime,Date endTime)
	{
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort = Sort.Direction.DESC;
		if( isDescendingOrder ){
			sort = Sort.Direction.DESC;
		}
		else {
			sort = Sort.Direction.ASC;
		}
		// Same totals as queryTxTopN, ranked by receivedDiffSum in the chosen direction.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("receivedDiffSum").as("receivedDiffSum").sum("transmittedDiffSum").as("transmittedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"receivedDiffSum"))),
				Aggregation.limit(topN));
		AggregationResults<Map> aggList = this.getMongoTemplate().aggregate(agg, WirelessErrorPacketsMonth.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsMonth> outList = new ArrayList<>();
		for(Map map:list)
		{
			WirelessErrorPacketsMonth out = new WirelessErrorPacketsMonth();
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		return outList;
	}
}
