/*
 * Reads, aggregates and deletes daily per-port traffic rows stored as PortTrafficDay documents
 * through the MongoTemplate from the base persistence class. Lookups build Criteria on deviceId,
 * ifIndex and createTime, then either run plain finds or aggregation pipelines that group rows per
 * device or per device and port, sum octet counters, sort and cut to a top N. Weekly figures come
 * from grouping a date range of daily rows into PortTrafficWeek results. Date-based bulk deletion
 * is passed to the injected hourly persistence, while device and pattern deletions go straight to
 * the template.
 */
package com.drarano.dview8.database.repository.statistics.mongodb;

import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.statistics.PortTrafficDayPersistence;
import com.drarano.dview8.database.repository.statistics.PortTrafficHourProPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class PortTrafficDayMongoDB extends DViewPersistenceMongoDB<PortTrafficDay, String> implements PortTrafficDayPersistence {

	private static final Logger log = LoggerFactory.getLogger(PortTrafficDayMongoDB.class);
	
	/**
	 * Used only by removeByDate, which passes this collection's name so the cursor-based removal
	 * runs against the daily collection.
	 */
	@Autowired
	private PortTrafficHourProPersistence portTrafficHourProPersistence;

	@Override
	public List<PortTrafficWeek> selectTrafficWeekByDeviceIdsAndCreateTime(List<String> deviceIds, Date startTime,
			Date endTime) {

		 Criteria criteria =  Criteria.where("deviceId").in(deviceIds);
		 // The date bound is attached with andOperator so both ends apply together with the device
		 // filter; rows exactly at startTime or endTime are included.
		 criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
	        
	        // Groups one week of daily rows per device and port. Counters are summed across days;
	        // the speed and pps maxima take the largest daily maximum, the minima the smallest daily
	        // minimum, and the averages are averaged: days at 10 and 30 give a receivedSpeedMax of 30.
	        Aggregation agg = Aggregation.newAggregation(
	        		Aggregation.match(criteria),
	        		Aggregation.group("deviceId","ifIndex")
	                 .sum("ifInOctetsSum").as("ifInOctetsSum")
	                 .sum("ifOutOctetsSum").as("ifOutOctetsSum")
	                 .sum("ifInUcastPktsSum").as("ifInUcastPktsSum")
	                 .sum("ifInNUcastPktsSum").as("ifInNUcastPktsSum")
	                 .sum("ifInErrorsSum").as("ifInErrorsSum")
	                 .sum("ifInDiscardsSum").as("ifInDiscardsSum")
	                 .sum("ifOutUcastPktsSum").as("ifOutUcastPktsSum")
	                 .sum("ifOutNUcastPktsSum").as("ifOutNUcastPktsSum")
	                 .sum("ifOutErrorsSum").as("ifOutErrorsSum")
	                 .sum("ifOutDiscardsSum").as("ifOutDiscardsSum")
	                 .sum("portInUnknowProtosSum").as("portInUnknowProtosSum")
	                 .max("receivedSpeedMax").as("receivedSpeedMax")
	                 .min("receivedSpeedMin").as("receivedSpeedMin")
	                 .avg("receivedSpeedAvg").as("receivedSpeedAvg")
	                 .max("transmittedSpeedMax").as("transmittedSpeedMax")
	                 .min("transmittedSpeedMin").as("transmittedSpeedMin")
	                 .avg("transmittedSpeedAvg").as("transmittedSpeedAvg")
	                 .max("ifOutPpsMax").as("ifOutPpsMax")
	                 .min("ifOutPpsMin").as("ifOutPpsMin")
	                 .avg("ifOutPpsAvg").as("ifOutPpsAvg")
	                 .max("ifInPpsMax").as("ifInPpsMax")
	                 .min("ifInPpsMin").as("ifInPpsMin")
	                 .avg("ifInPpsAvg").as("ifInPpsAvg")
	        );

	        // Rows are read from the PortTrafficDay collection but each group is mapped onto
	        // PortTrafficWeek, so output field names must match that class.
	        AggregationResults<PortTrafficWeek> aggList
	                = getMongoTemplate().aggregate(agg, PortTrafficDay.class, PortTrafficWeek.class);
	        return aggList.getMappedResults();
	
	}

	/**
	 * Deletes every row of the listed devices created at or before endDate, inclusive.
	 */
	@Override
	public void removeByDateAndDeviceIds(Date endDate, List<String> deviceIds) {

		// A null date or an empty device list returns without touching the collection.
		if(endDate==null || Utils.isEmpty(deviceIds)){
			return;
		}
		
		Query query = new Query();
		query.addCriteria(Criteria.where("createTime").lte(endDate));
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		getMongoTemplate().remove(query, PortTrafficDay.class);
	}

	/**
	 * Failures are logged and swallowed, so callers get no signal that old daily rows were left in
	 * place.
	 */
	@Override
	public void removeByDate(Date endDate) {

		try {
			portTrafficHourProPersistence.removeByDBCursor(endDate, "DView8_PortTraffic_Day");
		} catch (Exception e) {
			log.error("DView8_PortTraffic_Day.removeByDBCursor, {}", Utils.getErrorMsg(e));
		}
	}

	/**
	 * Optional filters: a blank deviceId, an index of 0 or less, or a null time leaves that filter
	 * out, so all nulls return the whole collection in time order.
	 */
	@Override
	public List<PortTrafficDay> selectPortDertail(String deviceId, int index, Date startTime, Date endTime) {
		
		Query query = new Query();
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is( deviceId));
		}
		
		if(index>0){
			query.addCriteria(Criteria.where("ifIndex").is( index));
		}
		
		// Both bounds go into one criteria because Spring's Query rejects a second addCriteria on
		// the same createTime key; with one bound set the range is open-ended.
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
		
		// Ascending createTime gives callers the days in chronological order, such as for drawing
		// a series.
		query.with(Sort.by(new Sort.Order(Direction.ASC, "createTime")));
		return getMongoTemplate().find(query, PortTrafficDay.class);
	}

	/**
	 * Ranks devices for a single day by received octets; createTime must equal date exactly, so a
	 * date with a time-of-day part that differs from the stored value matches nothing.
	 */
	@Override
	public List<PortTrafficDay> selectRxTopNByDeviceIds(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Date date) {
 
		 Criteria criteria =  Criteria.where("deviceId").in(deviceIds);
		 criteria.andOperator(Criteria.where("createTime").is(date));
		 
		 Direction sort = Direction.DESC;
		 if(isDescendingOrder){ 
			 sort = Direction.DESC;
		 }else{
			 sort = Direction.ASC;
		 }
		 
	        // Rows are grouped per device and day, so all ports of a device add up: ports with 100
	        // and 50 give 150. The sort then limit keep only the topN largest (or smallest)
	        // totals.
	        Aggregation agg = Aggregation.newAggregation(
	        		Aggregation.match(criteria),
	        		Aggregation.group("deviceId", "createTime")
	                        .sum("ifInOctetsSum").as("ifInOctetsSum")
	                        .sum("ifInOctetsSum").as("ifInOctetsSum"),
	                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
	                Aggregation.limit(topN)
	                 
	        );

	        AggregationResults<PortTrafficDay> aggList
	                = getMongoTemplate().aggregate(agg, PortTrafficDay.class, PortTrafficDay.class);
	        return aggList.getMappedResults();
	}

	/**
	 * Same ranking as the received variant but ordered by transmitted octets; the received sum is
	 * carried along so both totals reach the caller.
	 */
	@Override
	public List<PortTrafficDay> selectTxTopNByDeviceIds(List<String> deviceIds, Integer topN,
			Boolean isDescendingOrder, Date date) {
		 Criteria criteria =  Criteria.where("deviceId").in(deviceIds);
		 criteria.andOperator(Criteria.where("createTime").is(date));
		 
		 Direction sort = Direction.DESC;
		 if(isDescendingOrder){ 
			 sort = Direction.DESC;
		 }else{
			 sort = Direction.ASC;
		 }
		 
	        // Example: devices with out totals 9, 5 and 2, descending and topN 2, return 9 then 5.
	        Aggregation agg = Aggregation.newAggregation(
	        		Aggregation.match(criteria),
	        		Aggregation.group("deviceId", "createTime")
	                        .sum("ifOutOctetsSum").as("ifOutOctetsSum")
	                        .sum("ifInOctetsSum").as("ifInOctetsSum"),
	                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))),
	                Aggregation.limit(topN)
	                 
	        );

	        AggregationResults<PortTrafficDay> aggList
	                = getMongoTemplate().aggregate(agg, PortTrafficDay.class, PortTrafficDay.class);
	        return aggList.getMappedResults();

	}

	/**
	 * List form of the port-detail lookup: an empty index list matches all ports, otherwise rows
	 * whose ifIndex is any of the given values.
	 */
	@Override
	public List<PortTrafficDay> selectPortDertail(String deviceId, List<Integer> indexs, Date startTime, Date endTime) {
		Query query = new Query();
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").in( deviceId));
		}
		
		if(!Utils.isEmpty(indexs)){
			query.addCriteria(Criteria.where("ifIndex").in( indexs));
		}
		
		// Kept as a single createTime criteria when both ends are present, for the same
		// duplicate-key reason as in the single-port lookup.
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

		return getMongoTemplate().find(query, PortTrafficDay.class);
	}

	/**
	 * Removes all daily rows for the given devices regardless of date.
	 */
	@Override
	public void deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		getMongoTemplate().remove(query, PortTrafficDay.class);
	}

	/**
	 * Insertion is left to the base class batch insert.
	 */
	@Override
	public void addDevicePortTrafficDays(List<PortTrafficDay> portTrafficDays) {
		 super.batchInsert(portTrafficDays);
	}

	/**
	 * Deletes rows whose deviceId starts with "000000-" and ends with "-000000", compared
	 * case-insensitively.
	 */
	@Override
	public void removeMigrationData() {
		
		Query query = new Query(Criteria.where("deviceId").regex("^000000-.*?-000000$", "i"));
        getMongoTemplate().remove(query, PortTrafficDay.class);
	}

	/**
	 * Expects fields[1] and, when present, fields[2] to be numeric columns to total per device
	 * over the date range; fields[0] only takes part in the projection.
	 */
	@Override
	public List<PortTrafficDay> queryPortTraffic(List<String> deviceIds,Date startTime,Date endTime,String... fields) {
		 Criteria criteria =  Criteria.where("deviceId").in(deviceIds);
		 criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));
	        
		 Aggregation agg=null;
		 // Three or more names sum the second and third, two names sum only the second, and fewer
		 // than two return an empty list without querying.
		 if(fields.length>=3) {
			 agg = Aggregation.newAggregation(
		        		Aggregation.match(criteria),
		        		Aggregation.project(fields),
		        		Aggregation.group("deviceId")
		        		.last("deviceId").as("deviceId")
		        		.sum(fields[1]).as(fields[1])
		        		.sum(fields[2]).as(fields[2])
		        	    
		        );
		 }else if(fields.length<2) {
			 // A fresh mutable list is returned so callers get no query results in this case.
			 return new ArrayList<PortTrafficDay>();
		 }else {
			 agg = Aggregation.newAggregation(
		        		Aggregation.match(criteria),
		        		Aggregation.project(fields),
		        		Aggregation.group("deviceId")
		        		.last("deviceId").as("deviceId")
		        		.sum(fields[1]).as(fields[1])
		        );
		}
	        // The group keeps deviceId through last("deviceId"), so each result carries the device
	        // plus the summed columns.
	        AggregationResults<PortTrafficDay> aggList = getMongoTemplate().aggregate(agg, PortTrafficDay.class, PortTrafficDay.class);
	       
	        return aggList.getMappedResults();
	        
	}

	/**
	 * Overwrites, rather than adds to, both error totals on the row for one device, port and exact
	 * day.
	 */
	@Override
	public void updatePortErrorPackage(String deviceId, Integer index, Date time, double ifInErrorsSum,
			double ifOutErrorsSum) {
		
			Query query = new Query();
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
			query.addCriteria(Criteria.where("ifIndex").is(index));
			query.addCriteria(Criteria.where("createTime").is(time));
			Update update = new Update();
			update.set("ifInErrorsSum", ifInErrorsSum);
			update.set("ifOutErrorsSum", ifOutErrorsSum);
			// updateFirst changes at most one document even if several rows share the same key.
			super.updateFirst(query, update, PortTrafficDay.class);
	        
	}

	/**
	 * Returns unsorted rows; blank entries in fields are skipped and with no usable field names
	 * whole documents come back.
	 */
	@Override
	public List<PortTrafficDay> queryPortTrafficByDevIdAdnPort(String deviceId, Integer portId
			,Date startTime,Date endTime,String... fields) {
		Query query = new Query();	
		
	    if(null != fields && fields.length > 0){
	    	for(String field : fields) {
	    		if(!Utils.isEmpty(field)) {
	    			// Including fields limits each returned document to the listed fields, so
	    			// unlisted properties of the mapped PortTrafficDay stay unset.
	    			query.fields().include(field);
	    		}
	    	}
	    }
	    
		if(!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		
		if(portId != null) {
			query.addCriteria(Criteria.where("ifIndex").is(portId));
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
		
		return getMongoTemplate().find(query, PortTrafficDay.class);
	}

	/**
	 * The map keys are device ids and the values are port numbers as strings; an empty port list
	 * for a device matches all its ports.
	 */
	@Override
	public List<PortTrafficDay> queryPortTraffic(Map<String, List<String>> intefaceMap, Date startTime, Date endTime,
			String... fields) {
		Query query = new Query();
		 if(null != fields && fields.length > 0){
		    	for(String field : fields) {
		    		if(!Utils.isEmpty(field)) {
		    			query.fields().include(field);
		    		}
		    	}
		    }
		if(!Utils.isEmpty(intefaceMap)) {			
			// One criteria per map entry, filled in iteration order, so the array size equals the
			// map size.
			Criteria[] criterias = new Criteria[intefaceMap.size()];
			int k = 0;
			if(!Utils.isEmpty(intefaceMap)) {
				for (Map.Entry<String, List<String>> item : intefaceMap.entrySet()) {
					Criteria criteria = Criteria.where("deviceId").is(item.getKey());
					List<String> interfaceList = item.getValue();
					if(!Utils.isEmpty(interfaceList)) {
						// Port strings are parsed to integers because ifIndex is stored as a
						// number; a non-numeric entry throws NumberFormatException.
						List<Integer> codesInteger = interfaceList.stream().map(Integer::parseInt).collect(Collectors.toList());
						criteria = Criteria.where("deviceId").is(item.getKey()).and("ifIndex").in(codesInteger);
					}
					criterias[k] = criteria;
					k += 1;	
				}
			}
			// The device criteria are joined with OR. Example: {"a":["1","2"],"b":[]} matches
			// (deviceId a with ifIndex 1 or 2) or any row of device b.
			Criteria cr = new Criteria();
			cr.orOperator(criterias);
		    query.addCriteria(cr);
		}
		
		// Time bounds are ANDed with the device OR block, so they apply to every device.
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
				
		return getMongoTemplate().find(query, PortTrafficDay.class);
	}

	/**
	 * Ranks individual ports over a date range by transmitted octets; an empty device list ranks
	 * ports across all devices.
	 */
	@Override
    public List<PortTrafficDay> queryTxTopN(List<String> deviceIds, Integer topN,Boolean isDescendingOrder
                                                        , Date startTime, Date endTime) {
        Criteria criteria = new Criteria();

        if(!Utils.isEmpty(deviceIds)) {
            criteria.and("deviceId").in(deviceIds);
        }

        // Both dates are applied as an inclusive range.
        criteria.andOperator(Criteria.where("createTime").gte(startTime).lte(endTime));

        Direction sort = Direction.DESC;
        if (isDescendingOrder) {
            sort = Direction.DESC;
        } else {
            sort = Direction.ASC;
        }

        // Grouping by device and port sums each port's days. The projection exposes the group keys
        // next to both sums before sorting, and limit keeps topN. Ports with 9, 5 and 2 descending
        // at topN 2 return 9 and 5.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "ifIndex")
                        .sum("ifOutOctetsSum").as("ifOutOctetsSum")
                        .sum("ifInOctetsSum").as("ifInOctetsSum"),
                Aggregation.project("deviceId","ifIndex","ifOutOctetsSum","ifInOctetsSum"),
                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifOutOctetsSum"))), 
                Aggregation.limit(topN)
        );

        AggregationResults<PortTrafficDay> aggList
                = getMongoTemplate().aggregate(agg, PortTrafficDay.class, PortTrafficDay.class);
        return aggList.getMappedResults();
    }

    /**
     * Same port ranking as queryTxTopN but ordered by received octets.
     */
    @Override
    public List<PortTrafficDay> queryRxTopN(List<String> deviceIds, Integer topN,Boolean isDescendingOrder
                                            , Date startTime, Date endTime) {
        Criteria criteria = new Criteria();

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

        // Pipeline matches queryTxTopN except the sort key, so both totals are still returned for
        // each port.
        Aggregation agg = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("deviceId", "ifIndex")
                        .sum("ifOutOctetsSum").as("ifOutOctetsSum")
                        .sum("ifInOctetsSum").as("ifInOctetsSum"),
                Aggregation.project("deviceId","ifIndex","ifOutOctetsSum","ifInOctetsSum"),
                Aggregation.sort(Sort.by(new Sort.Order(sort, "ifInOctetsSum"))),
                Aggregation.limit(topN)
        );

        AggregationResults<PortTrafficDay> aggList
                = getMongoTemplate().aggregate(agg, PortTrafficDay.class, PortTrafficDay.class);
        return aggList.getMappedResults();
    }
}
