/*
 * Keeps quarterly WLAN byte-count documents in MongoDB and reads them back through the inherited
 * template, with every filter built on deviceId and createTime. Deletions work by inclusive age
 * cutoff, by device list or by a deviceId pattern. Reads return raw documents, optionally
 * restricted to listed fields, for a device or device list within optional inclusive time bounds.
 * The ranking methods aggregate per device, sum transmitted and received bytes, order by one of
 * the two totals and trim to topN. Each result is rebuilt as a partly filled entity.
 */
package com.drarano.dview8.database.repository.wireless.mongodb;

import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.wireless.WLANUtiliBytesQuarterPersistence;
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
public class WLANUtiliBytesQuarterMongoDB extends DViewPersistenceMongoDB<WLANUtiliBytesQuarter, ObjectId> implements WLANUtiliBytesQuarterPersistence {

	@Override
	public void removeByDate(Date endDate) {
		// Nothing is removed when the cutoff is null. Otherwise documents at or before it are
		// deleted, including those exactly at the cutoff.
		if (endDate != null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("createTime").lte(endDate));
			this.getMongoTemplate().remove(query, WLANUtiliBytesQuarter.class);
		}
	}

	@Override
	public List<WLANUtiliBytesQuarter> selectBytesByDeviceIdAndTime(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		// Without a deviceId, documents of all devices within the time range are returned.
		if(deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		// Each bound is optional and inclusive, so one given bound gives an open-ended range and
		// two null bounds give no time filter.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		query.with(new Sort(Sort.Direction.ASC,"createTime")); //按照时间升序
		return this.getMongoTemplate().find(query, WLANUtiliBytesQuarter.class);
	}

	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// $in with an empty list matches no documents, so the call then deletes nothing and
		// returns 0.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = this.getMongoTemplate().remove(query, WLANUtiliBytesQuarter.class);
		long deleteCnt = rs.getDeletedCount();
		return deleteCnt;
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Removes documents whose deviceId begins with 000000- and ends with -000000, with any
		// text between and letter case ignored.
		query.addCriteria(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		this.getMongoTemplate().remove(query, WLANUtiliBytesQuarter.class);
	}

	@Override
	public List<WLANUtiliBytesQuarter> queryWLANUtili(List<String> idsList, Date startTime, Date endTime, String... fields) {
		Query query = new Query();
		// Non-empty names build a projection that limits which fields are filled. An absent or
		// empty array returns complete documents.
		if(null!=fields&&fields.length>0){
			for(String field:fields){
                if(!Utils.isEmpty(field)) query.fields().include(field);
            }
		}
		// An empty idsList removes the device restriction rather than matching no devices.
		if(!Utils.isEmpty(idsList)){
			query.addCriteria(Criteria.where("deviceId").in(idsList));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else if (startTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime));
		} else if (endTime != null) {
			query.addCriteria(Criteria.where("createTime").lte(endTime));
		}
		return this.getMongoTemplate().find(query, WLANUtiliBytesQuarter.class);
	}

	@Override
	public List<WLANUtiliBytesQuarter> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Device list and time bounds are applied unconditionally; there are no optional branches
		// here as there are in queryWLANUtili.
		Criteria criteria=Criteria.where("deviceId").in(deviceIds).andOperator(
                Criteria.where("createTime").gte(startTime).lte(endTime)
        );
		Sort.Direction sort= Sort.Direction.DESC;
		// The Boolean is unboxed, so null is not accepted. Both branches overwrite the initial
		// DESC.
		if(isDescendingOrder){//是否降序
			sort= Sort.Direction.DESC;
		}else{
			sort= Sort.Direction.ASC;
		}
		// One row per deviceId is produced, holding the summed transmittedDiffSum and
		// receivedDiffSum. Rows are sorted by the transmitted sum and cut to topN. Example:
		// records for device B of 8 and 2 transmitted and 1 and 1 received give B 10 and 2. In
		// ascending order B comes before a device with 12.
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId").sum("transmittedDiffSum").as("transmittedDiffSum")
						.sum("receivedDiffSum").as("receivedDiffSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "transmittedDiffSum"))),//排序,根据发送流量排序
				Aggregation.limit(topN)//限制结果条数
		);
		// Output is read as plain maps because grouped rows carry _id instead of the entity's own
		// fields.
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliBytesQuarter.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesQuarter> outList = new ArrayList<WLANUtiliBytesQuarter>();
		for (Map map:list) {
			WLANUtiliBytesQuarter out = new WLANUtiliBytesQuarter();
			// _id holds the grouped deviceId. Numeric sums are converted through toString and
			// Double.valueOf, so any numeric type the server returns becomes a Double.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}

		return outList;
	}

	@Override
	public List<WLANUtiliBytesQuarter> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder, Date startTime, Date endTime) {
		// This mirrors queryTxTopN but ranks rows by the received sum. The transmitted sum is
		// still computed, so both values are filled.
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
		AggregationResults<Map> aggList = getMongoTemplate().aggregate(agg, WLANUtiliBytesQuarter.class, Map.class);
		List<Map> list = aggList.getMappedResults();
		List<WLANUtiliBytesQuarter> outList = new ArrayList<WLANUtiliBytesQuarter>();
		for (Map map:list) {
			WLANUtiliBytesQuarter out = new WLANUtiliBytesQuarter();
			// Only deviceId and the two totals are set; all other entity fields keep their
			// defaults.
			out.setDeviceId(map.get("_id").toString());
			out.setTransmittedDiffSum(Double.valueOf(map.get("transmittedDiffSum").toString()));
			out.setReceivedDiffSum(Double.valueOf(map.get("receivedDiffSum").toString()));
			outList.add(out);
		}

		return outList;
	}
}
