/*
 * Reads and deletes quarter-level wireless error packet documents in MongoDB through the template
 * inherited from DViewPersistenceMongoDB. Deletions go by age, by a list of device ids, or by a
 * device id pattern. Reads filter by device and an optional createTime window, and two
 * aggregations rank devices by summed transmitted or received error counts. Each method builds its
 * own Query or Aggregation and makes one template call, so the methods share no state and need no
 * call order.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WirelessErrorPacketsQuarterPersistence;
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
public class WirelessErrorPacketsQuarterMongoDB extends DViewPersistenceMongoDB<WirelessErrorPacketsQuarter, ObjectId>
		implements WirelessErrorPacketsQuarterPersistence {

	/**
	 * A null endDate deletes nothing; otherwise every document whose createTime is at or before
	 * endDate is removed, since the bound is inclusive.
	 */
	@Override
	public void removeByDate(Date endDate) {
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WirelessErrorPacketsQuarter.class);
		}
	}

	@Override
	public List<WirelessErrorPacketsQuarter> selectErrorPacketsByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {

		Query query = new Query();
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}

		// Both bounds go into one Criteria because Spring Data's Query rejects a second criteria
		// on the same createTime key. Either bound alone leaves the other side open, and with
		// neither bound every time matches.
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
		query.with(new Sort(Sort.Direction.ASC, "createTime"));
		return this.getMongoTemplate().find(query, WirelessErrorPacketsQuarter.class);
	}

	/**
	 * An empty list deletes nothing, because MongoDB's $in against an empty array matches no
	 * document; the count comes from the driver's DeleteResult.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WirelessErrorPacketsQuarter.class);
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Matches device ids, in any letter case, that begin with 000000- and end with -000000
		// with any text between, e.g. 000000-AB12-000000.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));;
		this.getMongoTemplate().remove(query, WirelessErrorPacketsQuarter.class);
	}
	@Override
	public List<WirelessErrorPacketsQuarter> selectErrorPacketsByDeviceIdsAndTime(List<String> deviceIds, Date startTime, Date endTime, String... fileds) {

		Query query = new Query();

		// Only the named fields that Utils.isEmpty does not flag are projected; MongoDB still
		// returns _id, and with no fields given whole documents come back.
		if (null != fileds && fileds.length > 0) {
			for (String field : fileds) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}

		// When Utils.isEmpty reports the list empty, no device filter is added and every device's
		// records in the window return; unlike the single-device read, no sort is set.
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

		return this.getMongoTemplate().find(query, WirelessErrorPacketsQuarter.class);
	}

	@Override
	public List<WirelessErrorPacketsQuarter> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Device list and inclusive createTime window are always applied together here; an empty
		// deviceIds list matches nothing.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort = Sort.Direction.DESC;;
		// isDescendingOrder is unboxed here, so it must not be null.
		if(isDescendingOrder){
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}

		// Matching first keeps only windowed rows for $group, which sums both counters per
		// deviceId; sorting on the transmitted total and then limiting gives the ranking. E.g.
		// device A rows 3 and 5 total 8, B totals 10, and descending with topN 1 yields B alone.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId")
						.sum("transmittedDiffSum").as("transmittedDiffSum")
						.sum("receivedDiffSum").as("receivedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"transmittedDiffSum"))) ,
				Aggregation.limit(topN)
		);

		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WirelessErrorPacketsQuarter.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsQuarter> outList = new ArrayList<>();
		for(Map map : list){
			WirelessErrorPacketsQuarter out = new WirelessErrorPacketsQuarter();
			// $group stores the device id in _id. Totals are parsed from their string form because
			// $sum may return Integer, Long or Double depending on the stored types.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		return outList;
	}

	@Override
	public List<WirelessErrorPacketsQuarter> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Same pipeline as queryTxTopN but ranked by receivedDiffSum; transmittedDiffSum is still
		// summed so each result carries both totals.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort = Sort.Direction.DESC;;
		if(isDescendingOrder){
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId")
						.sum("receivedDiffSum").as("receivedDiffSum")
						.sum("transmittedDiffSum").as("transmittedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort,"receivedDiffSum"))) ,
				Aggregation.limit(topN)
		);

		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WirelessErrorPacketsQuarter.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WirelessErrorPacketsQuarter> outList = new ArrayList<>();
		for(Map map : list){
			WirelessErrorPacketsQuarter out = new WirelessErrorPacketsQuarter();
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}
		return outList;
	}
}
