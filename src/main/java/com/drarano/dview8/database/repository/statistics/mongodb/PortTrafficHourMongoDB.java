/*
 * Reads, aggregates and deletes hourly port-traffic records in MongoDB, where each record belongs
 * to a deviceId and an ifIndex and is stamped with a createTime. Each method builds a Spring Data
 * Query or Aggregation pipeline and runs it on the MongoTemplate inherited from
 * DViewPersistenceMongoDB. The class declares no fields of its own, so calls share no state and
 * may run in any order. Lookups filter by device, interface and an inclusive createTime window.
 * Top-N methods group records, sum the per-hour octet differences, sort on one sum and cut the
 * list to topN. Deletes go by age, by device, by device and interface pair, or by a deviceId
 * pattern.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourPersistence;
import com.mongodb.bulk.BulkWriteResult;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Collectors;

import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.BulkOperations.BulkMode;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so it can be injected wherever PortTrafficHourPersistence is needed;
 * PortTrafficHour is the stored entity and String its id type.
 */
@Component
public class PortTrafficHourMongoDB extends DViewPersistenceMongoDB<PortTrafficHour, String>
		implements PortTrafficHourPersistence {

	@Override
	public void removeByDate(final Date endDate) {
		// A null cut-off returns without deleting, so this method never empties the collection by
		// accident; otherwise every record created at or before endDate is removed.
		if (null == endDate)
			return;

		final Query query = new Query();
		query.addCriteria(Criteria.where("createTime").lte(endDate));

		this.getMongoTemplate().remove(query, PortTrafficHour.class);
	}
	
	 @Override
	    public PortTrafficHour queryById(String trafficId) {
	        // Delegates to the base class lookup by document id.
	        return super.selectById(trafficId);
	    }

	@Override
	public List<PortTrafficHour> selectByMacAndIndex(String deviceMac, int index) {
		Query query = new Query();
		
		// An empty deviceMac drops the device filter, so the query returns that ifIndex on every
		// device; the value is matched against the deviceId field.
		if(!Utils.isEmpty(deviceMac)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceMac));
		}
		query.addCriteria(Criteria.where("ifIndex").is(index));
		
		return getMongoTemplate().find(query, PortTrafficHour.class);
	}

	@Override
	public PortTrafficHour selectNewestByDeviceIdAndIndex(String deviceId, int index, Date startTime, Date endTime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.addCriteria(Criteria.where("ifIndex").is(index));
		// The time window is applied only when both bounds are given; a single bound is ignored
		// here, unlike in selectPortDetail.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
		}
		// Sorting on createTime descending with limit 1 makes findOne return the latest record, or
		// null when nothing matches.
		query.with(Sort.by(new Sort.Order(Direction.DESC, "createTime")));
		query.limit(1);

		PortTrafficHour portHour = this.getMongoTemplate().findOne(query, PortTrafficHour.class);

		return portHour;
	}

	@Override
	public List<PortTrafficHour> selectPortDetail(String deviceId, int index, Date startTime, Date endTime) {
		Query query = new Query();
		
		if(!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		
		// An index of 0 or below means all interfaces of the device, while selectByMacAndIndex
		// always filters on ifIndex.
		if(index > 0) {
			query.addCriteria(Criteria.where("ifIndex").is(index));
		}
		
		// Both bounds go into one criteria because Spring Data Query rejects a second addCriteria
		// on the same key; with one bound the range is half-open, and with none there is no time
		// filter.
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
		// Ascending order returns the records oldest first.
		query.with(Sort.by(new Sort.Order(Direction.ASC, "createTime")));

		return this.getMongoTemplate().find(query, PortTrafficHour.class);
	}

	@Override
	public List<PortTrafficHour> selectRxTopNByDeviceIds(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Date dateTime) {
		// createTime must equal dateTime exactly, so only one hourly slot is read; grouping by
		// deviceId and createTime then yields one row per device. For example, port 1 with
		// ifInOctetsDiff 100 and port 2 with 300 on the same device become one row with 400.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").is(dateTime));

		// isDescendingOrder is unboxed here, so callers must pass a non-null value; false gives
		// ascending order, which returns the smallest totals first.
		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId", "createTime").sum("ifInOctetsDiff").as("ifInOctetsDiff")
						.sum("ifOutOctetsDiff").as("ifOutOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsDiff"))),
				// TopN 排行
				Aggregation.limit(topN));

		// The summed fields keep the entity's own field names, so each group maps back onto
		// PortTrafficHour.
		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> selectTxTopNByDeviceIds(List<String> deviceIds, Integer topN,
		Boolean isDescendingOrder, Date dateTime) {
		// Same single-hour, per-device grouping as selectRxTopNByDeviceIds, but ranked by
		// transmitted octets.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").is(dateTime));

		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId", "createTime").sum("ifOutOctetsDiff").as("ifOutOctetsDiff")
						.sum("ifInOctetsDiff").as("ifInOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsDiff"))),
				// TopN 排行
				Aggregation.limit(topN));

		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> selectPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {
		Query query = new Query();
		// Only null skips a filter here; an empty deviceId still filters on "", and an empty
		// indexs list makes $in match no records.
		if (deviceId != null) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (indexs != null) {
			query.addCriteria(Criteria.where("ifIndex").in(indexs));
		}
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
		query.with(Sort.by(new Sort.Order(Direction.ASC, "createTime")));

		return this.getMongoTemplate().find(query, PortTrafficHour.class);
	}

	@Override
	public List<PortTrafficDay> selectTrafficDayByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime,
			Date endTime) {
		// Rolls hourly records up into one PortTrafficDay per device and interface. Counters are
		// summed, and speed and pps fields get max, min and avg. For example, three hours with
		// receivedSpeed 10, 20 and 30 give receivedSpeedMax 30, receivedSpeedMin 10 and
		// receivedSpeedAvg 20.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId", "ifIndex").sum("ifInOctetsDiff").as("ifInOctetsSum")
						.sum("ifOutOctetsDiff").as("ifOutOctetsSum").sum("ifInUcastPktsDiff").as("ifInUcastPktsSum")
						.sum("ifInNUcastPktsDiff").as("ifInNUcastPktsSum").sum("ifInErrorsDiff").as("ifInErrorsSum")
						.sum("ifInDiscardsDiff").as("ifInDiscardsSum").sum("ifOutUcastPktsDiff")
						.as("ifOutUcastPktsSum").sum("ifOutNUcastPktsDiff").as("ifOutNUcastPktsSum")
						.sum("ifOutErrorsDiff").as("ifOutErrorsSum").sum("ifOutDiscardsDiff").as("ifOutDiscardsSum")
						.sum("portInUnknowProtos").as("portInUnknowProtosSum").max("receivedSpeed")
						.as("receivedSpeedMax").min("receivedSpeed").as("receivedSpeedMin").avg("receivedSpeed")
						.as("receivedSpeedAvg").max("transmittedSpeed").as("transmittedSpeedMax")
						.min("transmittedSpeed").as("transmittedSpeedMin").avg("transmittedSpeed")
						.as("transmittedSpeedAvg").max("ifOutPps").as("ifOutPpsMax").min("ifOutPps").as("ifOutPpsMin")
						.avg("ifOutPps").as("ifOutPpsAvg").max("ifInPps").as("ifInPpsMax").min("ifInPps")
						.as("ifInPpsMin").avg("ifInPps").as("ifInPpsAvg"));

		// Reads from the PortTrafficHour collection but maps the grouped rows into PortTrafficDay,
		// whose fields carry the Sum, Max, Min and Avg names set above.
		AggregationResults<PortTrafficDay> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficDay.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> selectRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		// Groups by deviceId alone, so every interface and every hour in the window adds into one
		// total per device before the ranking.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId").sum("ifInOctetsDiff").as("ifInOctetsDiff").sum("ifOutOctetsDiff")
						.as("ifOutOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsDiff"))),
				// TopN 排行
				Aggregation.limit(topN));

		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> selectTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		// Mirrors selectRxTopN, but ranks devices by their summed ifOutOctetsDiff.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId").sum("ifOutOctetsDiff").as("ifOutOctetsDiff").sum("ifInOctetsDiff")
						.as("ifInOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsDiff"))),
				// TopN 排行
				Aggregation.limit(topN));

		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
        Query query = new Query();
        // Removes every hourly record for the listed devices, across all interfaces and times.
        query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        this.getMongoTemplate().remove(query, PortTrafficHour.class);
        
    }

	@Override
	public List<PortTrafficHour> selectPortRxTopN(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Grouping by deviceId and ifIndex ranks individual ports, not whole devices, over the
		// window.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId", "ifIndex").sum("ifInOctetsDiff").as("ifInOctetsDiff").sum("ifOutOctetsDiff")
						.as("ifOutOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsDiff"))),
				// TopN 排行
				Aggregation.limit(topN));

		// The collection is named explicitly here rather than taken from the entity class.
		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, "DView8_PortTraffic_Hour",
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> selectPortTxTopN(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Date startTime, Date endTime) {
		// Same per-port grouping as selectPortRxTopN, but sorted on the transmitted total.
		Criteria criteria = Criteria.where("deviceId").in(deviceIds)
				.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				// 返回字段
				Aggregation.group("deviceId", "ifIndex").sum("ifInOctetsDiff").as("ifInOctetsDiff").sum("ifOutOctetsDiff")
						.as("ifOutOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsDiff"))),
				// TopN 排行
				Aggregation.limit(topN));

		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, "DView8_PortTraffic_Hour",
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public long deleteByDeviceIdAndIfIndex(String deviceId, int ifIndex) {
		// An empty deviceId returns 0 at once, without a query.
		if (Utils.isEmpty(deviceId)) {
			return 0;
		}
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").is(deviceId));
		query.addCriteria(Criteria.where("ifIndex").is(ifIndex));
		DeleteResult deleteResult = this.getMongoTemplate().remove(query, PortTrafficHour.class);
		// Returns how many hourly records were removed for this device and interface pair.
		return deleteResult.getDeletedCount();
	
	}

	@Override
	public long removeByDevIdAndIfIndex(List<PortTrafficHour> values) {
		// An empty list returns 0 before any bulk operation is created.
		if(Utils.isEmpty(values)) { 
			return 0; 
		}
		
		 // UNORDERED lets the server apply the removes in any order and go on past one that fails.
		 BulkOperations ops = this.getMongoTemplate().bulkOps(BulkMode.UNORDERED, PortTrafficHour.class);
		 
		 for(PortTrafficHour value : values) {
			 // Entries that are null or have no deviceId are skipped, so they cannot become
			 // removes that match across devices.
			 if(value == null || Utils.isEmpty(value.getDeviceId())) {
				 continue;
			 }
			 
			 Query query = new Query();
			 query.addCriteria(Criteria.where("deviceId").is(value.getDeviceId()));
			 query.addCriteria(Criteria.where("ifIndex").is(value.getIfIndex()));
			 
			 ops.remove(query);
		 }

		 BulkWriteResult result = ops.execute();
		 // The result is the total removed over all queued removes; one entry may delete many
		 // hourly rows.
		 return result.getDeletedCount();
	}

	@Override
	public void removeMigrationData() {
		 // The anchored, case-insensitive pattern matches deviceIds that start with "000000-" and
		 // end with "-000000"; all such hourly records are removed.
		 Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$" , "i"));
		 this.getMongoTemplate().remove(query , PortTrafficHour.class);
	}
	

	@Override
	public List<PortTrafficHour> queryPortTraffic(List<String> deviceIds, Date startTime, Date endTime,
			String ... fields) {
		 // Matches the devices over an inclusive createTime window, then projects only the
		 // requested fields before grouping.
		 Criteria criteria = Criteria.where("deviceId").in(deviceIds).andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		 Aggregation agg = null;
		// The group stage reads deviceId, so it must be among the projected fields; fields[1] and
		// fields[2] are summed per device, and any further fields are projected but dropped by the
		// group. For example, ("deviceId", "ifInOctetsDiff", "ifOutOctetsDiff") gives one row per
		// device with both totals.
		if (fields.length >= 3) {
			 agg = Aggregation.newAggregation(
					// 添加查询条件
					Aggregation.match(criteria),
					//指定查询时只返回指定列
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId").as("deviceId").sum(fields[1]).as(fields[1]).sum(fields[2]).as(fields[2])
				);
		} else if (fields.length >= 2) {
			// With exactly two fields, only fields[1] is summed; last("deviceId") copies the group
			// key back into deviceId so the row maps onto the entity.
			agg = Aggregation.newAggregation(
					// 添加查询条件
					Aggregation.match(criteria),
					//指定查询时只返回指定列
					Aggregation.project(fields),
					Aggregation.group("deviceId").last("deviceId").as("deviceId").sum(fields[1]).as(fields[1])
				);
		} else {
			// Fewer than two fields cannot name a value to sum, so an empty list is returned
			// without a query.
			return new ArrayList<>();
		}

		AggregationResults<PortTrafficHour> aggList =
				this.getMongoTemplate().aggregate(agg, PortTrafficHour.class, PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields) {
		Query query = new Query();
		// Blank field names are skipped; if no names remain, whole documents are returned.
		if(null != fields && fields.length > 0){
			for (String field : fields) {
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
        // Builds one OR branch per device. A device with an empty interface list matches any
        // ifIndex. The interface strings go through Integer.parseInt, so a non-numeric entry
        // throws NumberFormatException. For example, {"A": ["1", "2"], "B": []} matches (A with
        // ifIndex 1 or 2) or any record of B. An empty map adds no device filter.
        if(!Utils.isEmpty(intefaceMap)){
        	Criteria[] criterias = new Criteria[intefaceMap.size()];
        	int k = 0;
        	if(!Utils.isEmpty(intefaceMap)) {
        		 	 	
        		for (Entry<String , List<String>> item : intefaceMap.entrySet()) {
        			Criteria criteria = Criteria.where("deviceId").is(item.getKey());
        			List<String> interfaceList = item.getValue();
        			if(!Utils.isEmpty(interfaceList)) {
        				List<Integer> codesInteger = interfaceList.stream().map(Integer::parseInt).collect(Collectors.toList());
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
 
        // Same half-open window rule as selectPortDetail; no sort is set, so result order is not
        // fixed by this query.
        if(startTime!=null&&endTime!=null){
            query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
        }else{
            if(startTime!=null){
                query.addCriteria(Criteria.where("createTime").gte(startTime));
            }
            if(endTime!=null){
                query.addCriteria(Criteria.where("createTime").lte(endTime));
            }
        }
        return this.getMongoTemplate().find(query, PortTrafficHour.class);
	}

	@Override
	public PortTrafficHour queryNewestFieldsByDeviceIdAndIndex(String deviceId, Integer ifIndex, Date startTime,
			Date endTime, String ... fields) {
		Query query = new Query();
		// Limits the returned document to the named fields, skipping blank names, before the
		// newest-record lookup below.
		if(null != fields && fields.length > 0){
			for (String field : fields) {
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			query.addCriteria(Criteria.where("ifIndex").is(ifIndex));
			if (startTime != null && endTime != null) {
				query.addCriteria(Criteria.where("createTime").gte(startTime).lte(endTime));
			}
			// Newest first with limit 1, as in selectNewestByDeviceIdAndIndex, so the result is
			// the latest matching record or null.
			query.with(Sort.by(new Sort.Order(Direction.DESC, "createTime")));
			query.limit(1);

			PortTrafficHour portHour = this.getMongoTemplate().findOne(query, PortTrafficHour.class);

			return portHour;
	}

	@Override
	public List<PortTrafficHour> queryTxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {

		Criteria criteria = new Criteria();
		// An empty deviceIds list drops the device filter, so ports of all devices are ranked.
		if(!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		Direction sort = Direction.DESC;
		if (isDescendingOrder) {
			sort = Direction.DESC;
		} else {
			sort = Direction.ASC;
		}

		// Order matters: the match narrows the records, the group sums each port's octets, and the
		// projection reshapes each group into the four listed fields. Only after that are the
		// groups sorted on ifOutOctetsDiff and cut to topN.
		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex").sum("ifOutOctetsDiff")
				.as("ifOutOctetsDiff").sum("ifInOctetsDiff").as("ifInOctetsDiff"),
				//指定查询时只返回指定列
				Aggregation.project("deviceId" ,"ifIndex" , "ifOutOctetsDiff" ,"ifInOctetsDiff"),
				Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsDiff"))),//根据需求的排序规则指定排序
				// TopN 排行
				Aggregation.limit(topN)
				);

		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}

	@Override
	public List<PortTrafficHour> queryRxTopN(List<String> deviceIds, Integer topN, Boolean isDescendingOrder,
			Date startTime, Date endTime) {
		// Same match and grouping as queryTxTopN, including the rule that an empty device list
		// means all devices.
		Criteria criteria = new Criteria();
		if(!Utils.isEmpty(deviceIds)) {
			criteria.and("deviceId").in(deviceIds);
		}
		criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

		// The pipeline has no sort or limit stage, so it returns every device and interface group
		// with both sums, in the order the server produces them.
		Aggregation agg = Aggregation.newAggregation(
				// 添加查询条件
				Aggregation.match(criteria),
				Aggregation.group("deviceId", "ifIndex").sum("ifOutOctetsDiff")
				.as("ifOutOctetsDiff").sum("ifInOctetsDiff").as("ifInOctetsDiff"),
				//指定查询时只返回指定列
				Aggregation.project("deviceId" ,"ifIndex" , "ifOutOctetsDiff" ,"ifInOctetsDiff")
				);

		AggregationResults<PortTrafficHour> aggList = this.getMongoTemplate().aggregate(agg, PortTrafficHour.class,
				PortTrafficHour.class);

		return aggList.getMappedResults();
	}
}
