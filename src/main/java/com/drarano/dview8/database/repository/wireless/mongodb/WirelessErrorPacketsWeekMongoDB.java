/*
 * Reads and deletes weekly wireless error packet documents in MongoDB through the template
 * inherited from DViewPersistenceMongoDB. Records can be purged by age, by device id list or by a
 * fixed device id pattern. They can be fetched per device or per device list within an optional
 * createTime window, or aggregated per device and ranked on transmitted or received totals. Every
 * method is self-contained: it builds a fresh Query or Aggregation and issues a single template
 * call.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsWeekPersistence;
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
public class WirelessErrorPacketsWeekMongoDB extends DViewPersistenceMongoDB<WirelessErrorPacketsWeek, ObjectId> implements WirelessErrorPacketsWeekPersistence {

	/**
	 * The cut-off is inclusive: a record created exactly at endDate is deleted. With a null
	 * endDate the method returns without touching the collection.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query,WirelessErrorPacketsWeek.class);
		}
	}

	@Override
	public List<WirelessErrorPacketsWeek> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {

		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}

		// A combined gte/lte is used when both ends exist, since adding two separate createTime
		// criteria to one Query throws in Spring Data. A single end gives a half-open window, and
		// no ends means no time filter.
		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else {
			if(startTime != null){
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if(endTime != null){
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}
		// Results come back oldest first.
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return this.getMongoTemplate().find(query, WirelessErrorPacketsWeek.class);
	}

	/**
	 * Returns the number of removed documents; an empty list removes none, as $in over an empty
	 * array matches nothing.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WirelessErrorPacketsWeek.class);
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// The "i" option makes the match case-insensitive; only ids starting with 000000- and
		// ending with -000000 are removed.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));;
		this.getMongoTemplate().remove(query, WirelessErrorPacketsWeek.class);
	}
	@Override
	public List<WirelessErrorPacketsWeek> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {

		Query query = new Query();

		// Blank entries are skipped; if no usable field is named, full documents are returned,
		// otherwise only those fields plus _id.
		if (null != fileds && fileds.length > 0) {
			for (String field : fileds) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		// Without device ids the query spans all devices; the result order is left to MongoDB
		// because no sort is applied.
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}

		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else {
			if(startTime != null){
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if(endTime != null){
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}

		return this.getMongoTemplate().find(query, WirelessErrorPacketsWeek.class);
	}

	@Override
	public List<WirelessErrorPacketsWeek> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Here the device list and both time bounds are mandatory parts of the match; an empty
		// deviceIds list yields no results.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort = Sort.Direction.DESC;;
		// A null isDescendingOrder would throw on unboxing, so callers must pass true or false.
		if(isDescendingOrder){
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}

		// Stage order matters: filter, then total per device, then sort on transmittedDiffSum,
		// then keep topN. E.g. totals A=8 and B=10 ascending with topN 2 give A then B.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId")
						.sum("transmittedDiffSum").as("transmittedDiffSum")
						.sum("receivedDiffSum").as("receivedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"transmittedDiffSum"))) ,
				Aggregation.limit(topN)
		);

		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WirelessErrorPacketsWeek.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsWeek> outList = new ArrayList<>();
		for(Map map : list){
			WirelessErrorPacketsWeek out = new WirelessErrorPacketsWeek();
			// The group key arrives as _id. Both sums are read via toString so whatever numeric
			// type $sum produced becomes a Double.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		return outList;
	}

	@Override
	public List<WirelessErrorPacketsWeek> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Same filter as queryTxTopN.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort = Sort.Direction.DESC;;
		if(isDescendingOrder){
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}

		// Identical to the transmit ranking except that the sort uses the received total, e.g.
		// received totals 4 and 9 descending with topN 1 return the device with 9.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId")
						.sum("receivedDiffSum").as("receivedDiffSum")
						.sum("transmittedDiffSum").as("transmittedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "receivedDiffSum"))) ,
				Aggregation.limit(topN)
		);

		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WirelessErrorPacketsWeek.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsWeek> outList = new ArrayList<>();
		for(Map map : list){
			WirelessErrorPacketsWeek out = new WirelessErrorPacketsWeek();
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		return outList;
	}
}
