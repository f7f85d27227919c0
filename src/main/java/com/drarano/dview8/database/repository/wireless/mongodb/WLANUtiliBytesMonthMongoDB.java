/*
 * Stores and reads monthly WLAN byte-count documents in MongoDB through the inherited template,
 * keyed by deviceId and createTime. Callers can prune documents by age, by a device list or by a
 * deviceId pattern. They can read raw documents for one device or a device list within optional
 * inclusive time bounds. The two ranking methods run a match, group, sort, limit aggregation and
 * rebuild entity objects that hold only the device id and the two summed byte totals. The class
 * has no fields of its own, so its methods can be called in any order.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesMonthPersistence;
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
public class WLANUtiliBytesMonthMongoDB extends DViewPersistenceMongoDB<WLANUtiliBytesMonth, ObjectId>
		implements WLANUtiliBytesMonthPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// A null cutoff deletes nothing. Otherwise every document whose createTime is at or before
		// the cutoff is removed, because the bound is inclusive.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WLANUtiliBytesMonth.class);
		}
	}

	@Override
	public List<WLANUtiliBytesMonth> selectBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// A null deviceId leaves out the device filter, so the query spans all devices.
		if(deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Each time bound is optional and inclusive. With both bounds null, the query has no time
		// filter at all.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC,"createTime")); //按照时间升序
		return this.getMongoTemplate().find(query, WLANUtiliBytesMonth.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// An empty list matches nothing under $in, so no documents are deleted and 0 is returned.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WLANUtiliBytesMonth.class);
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Matches, case-insensitively, every deviceId that starts with 000000- and ends with
		// -000000, whatever lies between.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, WLANUtiliBytesMonth.class);
	}

	@Override
	public List<WLANUtiliBytesMonth> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
		// Listed field names become a projection, so only those fields come back filled. Names
		// that Utils.isEmpty reports as empty are skipped, and with no names whole documents are
		// returned.
		if(null!=fields&&fields.length>0){
			for(String field:fields){
                if(!Utils.isEmpty(field)) query.fields().include(field);
            }
		}
		// Unlike deleteByDeviceIds, an empty list here drops the device filter instead of matching
		// nothing.
		if(!Utils.isEmpty(deviceIds)){
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		return this.getMongoTemplate().find(query, WLANUtiliBytesMonth.class);
	}

	@Override
	public List<WLANUtiliBytesMonth> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// The device list and both time bounds are always applied here, with none of the optional
		// branches used by the query methods.
		Criteria criteria=Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime)
        );
		Sort.Direction sort= Sort.Direction.DESC;
		// isDescendingOrder is unboxed, so it must not be null. The DESC set just above is always
		// replaced by one of these two branches.
		if(isDescendingOrder){//是否降序
			sort= Sort.Direction.DESC;
		}else{
			sort= Sort.Direction.ASC;
		}
		// Matching documents collapse into one row per deviceId with both byte totals summed, then
		// rows are ranked by the transmitted total and the first topN are kept. Example: device A
		// with transmittedDiffSum 10 and 5 and receivedDiffSum 3 and 4 becomes one row holding 15
		// and 7. In descending order with topN 1, the device with the largest transmitted total is
		// the only row returned.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum")
						.sum("receivedDiffSum").as("receivedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "transmittedDiffSum"))),//排序,根据发送流量排序
				Aggregation.limit(topN)//限制结果条数
		);
		// Results come back as plain maps, because the group output keys its rows by _id rather
		// than by the entity's fields.
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliBytesMonth.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesMonth> outList = new ArrayList<WLANUtiliBytesMonth>();
		for (Map map:list) {
			WLANUtiliBytesMonth out = new WLANUtiliBytesMonth();
			// The group key lands in _id, so it is copied back into deviceId. The sums pass
			// through toString, so whichever numeric type the server returns parses as a Double.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}

		return outList;
	}

	@Override
	public List<WLANUtiliBytesMonth> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// This is the same pipeline as queryTxTopN, except that the ranking key is the received
		// total. Both totals are still summed, so each row carries the two values.
		Criteria criteria=Criteria.where("deviceId").in(deviceIds).andOperator(
				Criteria.where("createTime").gte(startTime).lte(endTime));
		Sort.Direction sort= Sort.Direction.DESC;
		if(isDescendingOrder){//是否降序
			sort= Sort.Direction.DESC;
		}else{
			sort= Sort.Direction.ASC;
		}
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("receivedDiffSum").as("receivedDiffSum")
						.sum("transmittedDiffSum").as("transmittedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "receivedDiffSum"))),//排序,根据接收流量排序
				Aggregation.limit(topN)//限制结果条数
		);
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliBytesMonth.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesMonth> outList = new ArrayList<WLANUtiliBytesMonth>();
		for (Map map:list) {
			WLANUtiliBytesMonth out = new WLANUtiliBytesMonth();
			// Each row holds only deviceId and the two sums; every other entity field stays at its
			// default.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}

		return outList;
	}

}
