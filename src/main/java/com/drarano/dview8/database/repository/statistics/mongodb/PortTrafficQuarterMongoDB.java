/*
 * Stores and reads quarter-hour port traffic records in MongoDB through the MongoTemplate
 * inherited from DViewPersistenceMongoDB. Reads come in two kinds. Filtered finds return raw
 * records sorted by createTime. Aggregation pipelines match on deviceId and createTime, group by
 * device (and by createTime or ifIndex), sum octet counters and map each group back onto
 * PortTrafficQuarter. Writes insert in batches, set the error counters of a record matched by
 * device, port and time, or delete by device list or by a deviceId pattern; date-based cleanup is
 * handed to the injected hour persistence together with this collection's name.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourProPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficQuarterPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class PortTrafficQuarterMongoDB extends DViewPersistenceMongoDB<PortTrafficQuarter, String> implements PortTrafficQuarterPersistence{
	private static final Logger log = LoggerFactory.getLogger(PortTrafficQuarterMongoDB.class);
	
	/**
	 * Also performs cursor-based deletion for this collection: removeByDate passes it the
	 * collection name instead of deleting here.
	 */
	@Autowired
	private PortTrafficHourProPersistence portTrafficHourProPersistence;
	
	@Override
	public void removeByDate(Date endDate) {
		// Any failure is only logged, so callers never see an exception when cleanup fails.
		try {
			portTrafficHourProPersistence.removeByDBCursor(endDate, "DView8_PortTraffic_Quarter");
		}catch(Exception e) {
			log.error("DView8_PortTraffic_Quarter.removeByDBCursor, {}",Utils.getErrorMsg(e));
		}
	}
	/**
	 * 组装port的性能数据
	 * @param deviceId
	 * @param index
	 * @param startTime
	 * @param endTime
	 */
	@Override
	public List<PortTrafficQuarter> selectPortDertail(String deviceId, int index, Date startTime, Date endTime){
		// Each filter is added only when its input is given; an index of 0 or below leaves ports
		// unfiltered, so index 0 returns every port of the device.
		Query query=new Query();
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(index>0){
			query.addCriteria(Criteria.where("ifIndex").is(index));
		}
		// Both bounds go into one Criteria because Spring Data's Query rejects a second
		// addCriteria on the same key; with a single bound only one of the branches below adds a
		// condition.
		if(startTime!=null && endTime!=null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else {
			if(startTime!=null) {
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if(endTime != null) {
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}
		// Ascending createTime yields each port's series oldest first.
		query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "createTime")));
		return getMongoTemplate().find(query, PortTrafficQuarter.class);
	}
	
	/**
	 * Matches the devices' records taken exactly at date, groups them per device and time, and
	 * returns at most topN groups ordered by summed inbound octets.
	 */
	@Override
	public List<PortTrafficQuarter> selectRxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,Date date){
		// 查询条件
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").is(date));
		
		// 排序方向
		Sort.Direction sort = Sort.Direction.DESC;
		// sort starts as DESC and is reassigned here: true keeps the largest totals first, false
		// puts the smallest first.
		if(isDescendingOrder) {
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}
		// 聚合查询
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "createTime").sum("ifInOctetsSum").as("ifInOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
				Aggregation.limit(topN)
		);
		// The grouped documents are read back as PortTrafficQuarter, so only fields the group
		// stage produces are filled.
		AggregationResults<PortTrafficQuarter> aggList = getMongoTemplate().aggregate(agg, PortTrafficQuarter.class, PortTrafficQuarter.class);
		
		return aggList.getMappedResults();
	}
	
	/**
	 * Same as the inbound variant but orders by summed outbound octets, and each group also
	 * carries its inbound total.
	 */
	@Override
	public List<PortTrafficQuarter> selectTxTopNByDeviceIds(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,Date date){
		// 查询条件
		Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").is(date));
		
		// 排序方向
		Sort.Direction sort = Sort.Direction.DESC;
		if(isDescendingOrder) {
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}
		// 聚合查询
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "createTime").sum("ifOutOctetsSum").as("ifOutOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
				Aggregation.limit(topN)
		);
		AggregationResults<PortTrafficQuarter> aggList = getMongoTemplate().aggregate(agg, PortTrafficQuarter.class, PortTrafficQuarter.class);
		
		return aggList.getMappedResults();
	}
	
	@Override
	public List<PortTrafficQuarter> selectPortDertail(String deviceId,List<Integer> indexs, Date startTime, Date endTime){
		// Like the single-port variant but matches any ifIndex in indexs; an empty list leaves
		// ports unfiltered.
		Query query=new Query();
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(!Utils.isEmpty(indexs)){
			query.addCriteria(Criteria.where("ifIndex").in(indexs));
		}
		if(startTime!=null && endTime!=null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else {
			if(startTime!=null) {
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if(endTime != null) {
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}
		query.with(Sort.by(new Sort.Order(Sort.Direction.ASC, "createTime")));
		return getMongoTemplate().find(query, PortTrafficQuarter.class);
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		// Removes every quarter record of the listed devices, regardless of time.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		getMongoTemplate().remove(query, PortTrafficQuarter.class);
	}
	
	@Override
	public void removeMigrationData() {
		// Case-insensitive pattern on the whole deviceId, e.g. "000000-abc-000000" matches while
		// "000000-abc" does not.
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, PortTrafficQuarter.class);
	}

	@Override
	public void adds(List<PortTrafficQuarter> portTrafficQuarters) {
		super.batchInsert(portTrafficQuarters);
	}

	@Override
	public void updatePortErrorPackage(String deviceId, Integer index, Date time, double ifInErrorsSum, double ifOutErrorsSum) {
		// Device, port and exact createTime select the record whose two error sums are
		// overwritten; other fields stay unchanged.
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.addCriteria(Criteria.where("ifIndex").is(index));
		query.addCriteria(Criteria.where("createTime").is(time));
		
		Update update = new Update();
		update.set("ifInErrorsSum", ifInErrorsSum);
		update.set("ifOutErrorsSum", ifOutErrorsSum);
		
		super.updateFirst(query, update, PortTrafficQuarter.class);
	}

	@Override
	public List<PortTrafficQuarter> queryPortTraffic(List<String> idsList, Date startTime, Date endTime, String... fields) {
		// The device list and both time bounds are used as given, with no null checks.
		Criteria criteria = Criteria.where("deviceId").in(idsList).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		Aggregation agg = null;
		// fields[1] and fields[2] are summed per device, and any further fields are only
		// projected. Because the project stage keeps only the named fields, deviceId must be among
		// them for the group key. For ("deviceId","ifInOctetsSum","ifOutOctetsSum") the result is
		// one row per device with both totals.
		if(fields.length>=3) {
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId").as("deviceId").sum(fields[1]).as(fields[1]).sum(fields[2]).as(fields[2])
			);
		}else if(fields.length>=2) {
			agg = Aggregation.newAggregation(
					Aggregation.match(criteria),
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId").as("deviceId").sum(fields[1]).as(fields[1])
			);
		}else {
			// With fewer than two fields there is nothing to sum, so an empty list is returned
			// without querying.
			return new ArrayList<PortTrafficQuarter>();
		}
		AggregationResults<PortTrafficQuarter> aggList = getMongoTemplate().aggregate(agg, PortTrafficQuarter.class, PortTrafficQuarter.class);
		return aggList.getMappedResults();
	}
	@Override
	public List<PortTrafficQuarter> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields){
		// Only non-empty field names are included; with no fields given, whole documents are
		// returned.
		Query query = new Query();
		if(null!=fields && fields.length>0) {
			for(String field:fields) {
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		if(!Utils.isEmpty(intefaceMap)) {
			// Builds one criterion per map entry and joins them with OR. A device with ports
			// matches only those ifIndex values, and one with an empty list matches all its ports,
			// e.g. {A:["1","3"], B:[]} gives (deviceId=A and ifIndex in [1,3]) or deviceId=B.
			Criteria[] criterias = new Criteria[intefaceMap.size()];
			int k=0;
			Criteria criteria = null;
			List<String> interfaceList = null;
			List<Integer> codesInteger = null;
			if(!Utils.isEmpty(intefaceMap)) {
				for(Map.Entry<String, List<String>> item:intefaceMap.entrySet()) {
					criteria = Criteria.where("deviceId").is(item.getKey());
					interfaceList = item.getValue();
					if(!Utils.isEmpty(interfaceList)) {
						// Port keys are parsed as integers because ifIndex is queried as a number;
						// a non-numeric entry throws NumberFormatException.
						codesInteger = interfaceList.stream().map(Integer::parseInt).collect(Collectors.toList());
						criteria = Criteria.where("deviceId").is(item.getKey()).and("ifIndex").in(codesInteger);
					}
					criterias[k] = criteria;
					k++;
				}
			}
			Criteria cr=new Criteria();
		    cr.orOperator(criterias);
		    query.addCriteria(cr);
		}
		if(startTime!=null && endTime!=null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}else {
			if(startTime!=null) {
				query.addCriteria(Criteria.where("createTime").gte(startTime));
			}
			if(endTime != null) {
				query.addCriteria(Criteria.where("createTime").lte(endTime));
			}
		}
		return getMongoTemplate().find(query, PortTrafficQuarter.class);
	}
	
	/**
	 * Sums both octet counters per device and port over the time range, orders the ports by
	 * outbound total and keeps at most topN.
	 */
	@Override
	public List<PortTrafficQuarter> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		Criteria criteria = new Criteria();
		// An empty device list leaves devices unfiltered, so ports of all devices compete.
		if(!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		
		// 排序方向
		Sort.Direction sort = Sort.Direction.DESC;
		if(isDescendingOrder) {
			sort = Sort.Direction.DESC;
		}else {
			sort = Sort.Direction.ASC;
		}
		// 聚合查询
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex").sum("ifOutOctetsSum").as("ifOutOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.project("deviceId", "ifIndex", "ifOutOctetsSum", "ifInOctetsSum"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
				Aggregation.limit(topN)
		);
		AggregationResults<PortTrafficQuarter> aggList = getMongoTemplate().aggregate(agg, PortTrafficQuarter.class, PortTrafficQuarter.class);
		
		return aggList.getMappedResults();
	}

	/**
	 * Groups per device and port and returns both totals; the pipeline has no sort or limit stage,
	 * so topN and isDescendingOrder do not change the result.
	 */
	@Override
	public List<PortTrafficQuarter> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		Criteria criteria = new Criteria();
		if(!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
		
		// 聚合查询
		Aggregation agg = Aggregation.newAggregation(
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex").sum("ifOutOctetsSum").as("ifOutOctetsSum").sum("ifInOctetsSum").as("ifInOctetsSum"),
				Aggregation.project("deviceId", "ifIndex", "ifOutOctetsSum", "ifInOctetsSum")
		);
		AggregationResults<PortTrafficQuarter> aggList = getMongoTemplate().aggregate(agg, PortTrafficQuarter.class, PortTrafficQuarter.class);
		
		return aggList.getMappedResults();
	}

}
