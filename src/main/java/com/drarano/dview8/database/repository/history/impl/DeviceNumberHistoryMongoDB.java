/*
 * Stores per-network device counts as DeviceNumberHistory documents and reads them back in two
 * forms. One form is the raw records, filtered by network, type and a createTime window. The other
 * is per-createTime totals of one device category over recent records. Inserts go through
 * base-class helpers. The aggregation names the DView8_DeviceNumberHistory collection directly,
 * while the find and remove calls pass the entity class.
 */
package com.drarano.dview8.database.repository.history.impl;

import com.drarano.dview8.common.model.history.DeviceNumberHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.history.DeviceNumberHistoryPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class DeviceNumberHistoryMongoDB extends DViewPersistenceMongoDB<DeviceNumberHistory, String>  implements DeviceNumberHistoryPersistence {
	
	@Override
	public void addDeviceNumberHistory(DeviceNumberHistory deviceNumberHistory) {
		super.insert(deviceNumberHistory);
	}
	
	
	/**
	 * 如果没有 type 为 all ，有type 为指定的类型； 根据不同情况进行切割；
	*/
	@Override
	public List<Map<String, Object>> selectByNetworkIdsAndTypeGroupByCreateTime(List<String> networkIds,String type, String deviceType) {
		
		// The networkIds and type filters are added only when they are non-empty. createTime is
		// always limited to values at or after the time Utils.typeToTime returns for "Month". After
		// the group stage the createTime key is _id, so the newest-first sort names _id.
		Aggregation aggregation = null;
		// The four branches build the same group, sort and project stages and differ only in the
		// match criteria they use.
		if(!Utils.isEmpty(networkIds)) {
			if(!Utils.isEmpty(type)) {
				  // Records that share a createTime fold into one row whose count is the sum of
				  // categoryToCntManaged.<deviceType>. For example, with deviceType "switch",
				  // values 3 and 5 at one createTime give a count of 8. Under MongoDB's $sum,
				  // records without that field add 0.
				  aggregation = Aggregation.newAggregation(Aggregation.match(Criteria.where("networkId").in(networkIds).andOperator(Criteria.where("type").is(type),Criteria.where("createTime").gte(Utils.typeToTime("Month")))),Aggregation.group("createTime").sum("categoryToCntManaged." + deviceType).as("count"),
						Aggregation.sort(Sort.Direction.DESC, "_id"),Aggregation.project("createTime", "count"));
			}else {
				 aggregation = Aggregation.newAggregation(Aggregation.match(Criteria.where("networkId").in(networkIds).andOperator(Criteria.where("createTime").gte(Utils.typeToTime("Month")))),Aggregation.group("createTime").sum("categoryToCntManaged." + deviceType).as("count"),
							Aggregation.sort(Sort.Direction.DESC, "_id"),Aggregation.project("createTime", "count"));
			}
		}else {
			if(!Utils.isEmpty(type)) {
				 aggregation = Aggregation.newAggregation(Aggregation.match(Criteria.where("type").is(type).andOperator(Criteria.where("createTime").gte(Utils.typeToTime("Month")))),Aggregation.group("createTime").sum("categoryToCntManaged." + deviceType).as("count"),
							Aggregation.sort(Sort.Direction.DESC, "_id"),Aggregation.project("createTime", "count"));
			}else {
				 aggregation = Aggregation.newAggregation(Aggregation.match(Criteria.where("createTime").gte(Utils.typeToTime("Month"))),Aggregation.group("createTime").sum("categoryToCntManaged." + deviceType).as("count"),
						Aggregation.sort(Sort.Direction.DESC, "_id"),Aggregation.project("createTime", "count"));
			}
		}
		// Results come back as raw LinkedHashMap rows and not as entities, because each row holds
		// only the group key and count.
		AggregationResults<LinkedHashMap> results = this.getMongoTemplate().aggregate(aggregation, "DView8_DeviceNumberHistory",
				LinkedHashMap.class);
		List<Map<String, Object>> rs = new ArrayList<>();
		Iterator<LinkedHashMap> iterator = results.iterator();
		while (iterator.hasNext()) {
			Map<String, Object> obj = iterator.next();
			// The group key arrives under _id and is moved to createTime, so callers see rows
			// keyed createTime and count.
			obj.put("createTime", obj.get("_id"));
			obj.remove("_id");
			rs.add(obj);
		}
		return rs;
	}


	@Override
	public void addDeviceNumberHistorys(List<DeviceNumberHistory> deviceNumberHistoryList) {
		// The whole list is given to the base class's batchInsert in one call.
		super.batchInsert(deviceNumberHistoryList);
		
	}


	@Override
	public List<DeviceNumberHistory> selectDeviceDiscoveryNumberHistoryByNetworkIdAndDate(String networkId, String type,Date startTime, Date endTime) {
		Query query = new Query();
		// Each filter is added only when its argument is set, so a call with every argument empty
		// or null returns every record.
		if(!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if(!Utils.isEmpty(type)) {
			query.addCriteria(Criteria.where("type").is(type));
		}
		
		// With both bounds present they go into one criterion, because a Query cannot take two
		// separate criteria on the same createTime key. Both bounds are inclusive.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}
		return this.getMongoTemplate().find(query, DeviceNumberHistory.class);
	}


	@Override
	public long deleteByNetworkIds(List<String> networkIds) {
		// When Utils.isEmpty reports the list empty, 0 is returned without running a delete.
		if(Utils.isEmpty(networkIds)) {
			return 0L;
		}

		if(Utils.isEmpty(networkIds)) {
			return 0L;
		}
		Query query=new Query();
		query.addCriteria(Criteria.where("networkId").in(networkIds));
		// The count of removed documents is returned to the caller.
		DeleteResult rs = this.getMongoTemplate().remove(query, DeviceNumberHistory.class);
		long cnt = rs.getDeletedCount();
		return cnt;
	}

}
