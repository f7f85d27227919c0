/*
 * Persists weekly WLAN byte-count documents in MongoDB via the inherited template and queries them
 * by deviceId and createTime. Old or selected documents are deleted by an inclusive date cutoff, a
 * device list, or a case-insensitive deviceId pattern. Plain reads accept optional device and
 * inclusive time filters, and one of them can narrow the returned fields. The two top-N methods
 * group documents per device, sum both byte counters, sort on either the transmitted or the
 * received total and limit the count. They then turn each grouped row back into an entity.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesWeekPersistence;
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
public class WLANUtiliBytesWeekMongoDB extends DViewPersistenceMongoDB<WLANUtiliBytesWeek, ObjectId> implements WLANUtiliBytesWeekPersistence {
	@Override
	public void removeByDate(Date endDate) {
		// A null endDate skips the delete. Otherwise every document with createTime less than or
		// equal to endDate is removed.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WLANUtiliBytesWeek.class);
		}
	}

	@Override
	public List<WLANUtiliBytesWeek> selectBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// When deviceId is null, all devices are included.
		if(deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Bounds are independent and inclusive: start only gives an open end, end only gives an
		// open start, and neither gives no time filter.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC,"createTime")); //按照时间升序
		return this.getMongoTemplate().find(query, WLANUtiliBytesWeek.class);
	}
	

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// An empty deviceIds list matches nothing under $in, so no documents are deleted and the
		// returned count is 0.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WLANUtiliBytesWeek.class);
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Targets deviceIds of the form 000000-…-000000, with any middle part and case ignored.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, WLANUtiliBytesWeek.class);
	}

	@Override
	public List<WLANUtiliBytesWeek> queryWLANUtili(List<String> deviceIds, Date startTime, Date endTime,
			String... fields) {
		Query query = new Query();
		// Each name that Utils.isEmpty reports as non-empty is added to the projection. Passing no
		// fields returns whole documents.
		if(null!=fields&&fields.length>0){
			for(String field:fields){
                if(!Utils.isEmpty(field)) query.fields().include(field);
            }
		}
		// An empty deviceIds list means all devices here, whereas deleteByDeviceIds treats it as
		// no devices.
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
		return this.getMongoTemplate().find(query, WLANUtiliBytesWeek.class);
	}

	@Override
	public List<WLANUtiliBytesWeek> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Both the device list and the two time bounds are always part of the match, unlike the
		// optional filters above.
		Criteria criteria=Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime)
        );
		Sort.Direction sort= Sort.Direction.DESC;
		// isDescendingOrder must be non-null because it is unboxed. The default DESC is always
		// overwritten by one of these two branches.
		if(isDescendingOrder){//是否降序
			sort= Sort.Direction.DESC;
		}else{
			sort= Sort.Direction.ASC;
		}
		// The pipeline keeps matching documents and sums both byte counters per deviceId. It then
		// sorts by the transmitted sum and keeps topN rows. Example: device C with transmitted 4
		// and 6 and received 2 and 5 becomes C 10 and 7. With topN 3, at most three devices are
		// returned.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum")
						.sum("receivedDiffSum").as("receivedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "transmittedDiffSum"))),//排序,根据发送流量排序
				Aggregation.limit(topN)//限制结果条数
		);
		// Plain maps are used because each grouped row is keyed by _id and not by the entity's
		// field names.
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliBytesWeek.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesWeek> outList = new ArrayList<WLANUtiliBytesWeek>();
		for (Map map:list) {
			WLANUtiliBytesWeek out = new WLANUtiliBytesWeek();
			// The grouping key is read from _id. Sums are converted through toString so any
			// numeric type parses to Double.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}

		return outList;
	}

	@Override
	public List<WLANUtiliBytesWeek> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// This is identical to queryTxTopN except that rows are ranked by the received sum. Both
		// sums are still returned.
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
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliBytesWeek.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesWeek> outList = new ArrayList<WLANUtiliBytesWeek>();
		for (Map map:list) {
			WLANUtiliBytesWeek out = new WLANUtiliBytesWeek();
			// Only deviceId and the two summed counters are filled; the remaining entity fields
			// stay at their defaults.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}

		return outList;
	}

}
