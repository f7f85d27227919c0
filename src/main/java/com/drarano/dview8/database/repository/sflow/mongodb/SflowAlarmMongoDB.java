/*
 * Reads and writes sFlow alarm documents in MongoDB. The paged search and likeCount build the same
 * filters: case-insensitive substring matches on text fields, a deviceId list and a lastUpdate
 * window. A caller can therefore fetch one page and the matching total for the same criteria. The
 * remaining methods look alarms up by id, device ids or level, insert single alarms, and count
 * alarms for a device list through an aggregation.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.sflow.SflowAlarm;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.SflowAlarmPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class SflowAlarmMongoDB extends DViewPersistenceMongoDB<SflowAlarm,String>implements SflowAlarmPersistence {

	/**
	 * Returns one page of the alarms that match every supplied filter; null or empty filter
	 * arguments are ignored.
	 */
	@Override
	public List<SflowAlarm> querySflowAlarmByPage(String name, String message, String category,String level, String source,Date startTime,Date endTime,List<String> deviceIdList,Integer pageNo,Integer pageSize,Map<String,String>sorts) {
		
		Query query = new Query();

		if(!Utils.isEmpty(name)){
			// Each text value is passed through escapeSpecialWord and wrapped in wildcards, so the
			// field matches when it contains the value anywhere, in any case.
			query.addCriteria(Criteria.where("sflowAlertName").regex(".*?"+ escapeSpecialWord(name) +".*","i"));
		}
		if(!Utils.isEmpty(category)){
			query.addCriteria(Criteria.where("category").regex(".*?"+ escapeSpecialWord(category) +".*", "i"));
		}
		if(!Utils.isEmpty(message)){
			query.addCriteria(Criteria.where("message").regex(".*?"+escapeSpecialWord(message)+".*", "i"));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").regex(".*?"+escapeSpecialWord(level)+".*", "i"));
		}
		if(!Utils.isEmpty(source)){
			query.addCriteria(Criteria.where("source").regex(".*?"+escapeSpecialWord(source)+".*", "i"));
		}
		if(!Utils.isEmpty(deviceIdList)){
			query.addCriteria(Criteria.where("deviceId").in(deviceIdList));
		}
		// Both bounds go on one chained Criteria because Spring Data rejects a second criterion on
		// the same key in one Query. Either bound on its own becomes an open-ended range.
		if(startTime!=null && endTime!=null) {
			query.addCriteria(Criteria.where("lastUpdate").gte(startTime).lte(endTime));
		}else {
			if(startTime!=null) {
				query.addCriteria(Criteria.where("lastUpdate").gte(startTime));
			}
			if(endTime!=null){
				query.addCriteria(Criteria.where("lastUpdate").lte(endTime));
			}
		}
		// pageNo is 1-based while PageRequest is 0-based, so pageNo 3 with pageSize 20 skips 40
		// alarms and returns up to 20. No paging is applied when pageNo is null or pageNo or
		// pageSize is not positive.
		if(pageNo!=null && pageNo>0 && pageSize>0){
			query.with(PageRequest.of(pageNo-1, pageSize));
		}
	
		// Sort keys are applied in the map's iteration order. A value of ASC, in any case, sorts
		// ascending; any other value, null included, sorts descending. Without sorts, the newest
		// lastUpdate comes first.
		if(sorts!=null && sorts.size()>0){	
			List<Sort.Order> orderList = new ArrayList<Sort.Order>();		
			Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();			
			Sort.Order order = null;
			while (it.hasNext()) {
				 Map.Entry<String, String> entry = it.next();
				 String key = entry.getKey();
				 String value = entry.getValue();	
				 if("ASC".equalsIgnoreCase(value)) {
					 order = new Sort.Order(Sort.Direction.ASC,key);
				 }else {
					 order = new Sort.Order(Sort.Direction.DESC,key);
				 }
				 orderList.add(order);		 
			 }
		   query.with(Sort.by(orderList));
		}else {
			  query.with(new Sort(Sort.Direction.DESC,"lastUpdate"));
		}
						
		List<SflowAlarm> list = this.getMongoTemplate().find(query, SflowAlarm.class);
		return list;
	}

	/**
	 * Builds the same filters as querySflowAlarmByPage without paging, so the count is the total
	 * behind its pages.
	 */
	@Override
	public long likeCount(String name, String message, String category,String level,String source,Date startTime,Date endTime,List<String>deviceIdList) {
			Query query = new Query();
			if(!Utils.isEmpty(name)){
				query.addCriteria(Criteria.where("sflowAlertName").regex(".*?" + escapeSpecialWord(name) +".*","i"));
			}
			if(!Utils.isEmpty(message)){
			    query.addCriteria(Criteria.where("message").regex(".*?" + escapeSpecialWord(message) +".*","i"));
			}
			if(!Utils.isEmpty(category)){
    		    query.addCriteria(Criteria.where("category").regex(".*?" + escapeSpecialWord(category) +".*", "i"));
    	    }
			if(!Utils.isEmpty(level)){
    		    query.addCriteria(Criteria.where("level").regex(".*?" + escapeSpecialWord(level) +".*", "i"));
                }
			
			if(!Utils.isEmpty(source)){
    		    query.addCriteria(Criteria.where("source").regex(".*?" + escapeSpecialWord(source) +".*", "i"));
                }
			
			if(!Utils.isEmpty(deviceIdList)){
				query.addCriteria(Criteria.where("deviceId").in(deviceIdList));
			}
			
			if(startTime!=null && endTime!=null) {
	    	 query.addCriteria(Criteria.where("lastUpdate").gte(startTime).lte(endTime));
		     }else {
			 if(startTime!=null) {
				query.addCriteria(Criteria.where("lastUpdate").gte(startTime));
			 }
			 if(endTime!=null){
				query.addCriteria(Criteria.where("lastUpdate").lte(endTime));
			 }
		   }
			query.with(new Sort(Sort.Direction.DESC,"lastUpdate"));			
			return this.getMongoTemplate().count(query,SflowAlarm.class);
	}

	@Override
	public SflowAlarm queryAlarmDetail(String id) {
		Query query = new Query();
		// An empty id leaves the query unfiltered, so findOne then returns the first alarm it
		// finds.
		if(!StringUtils.isEmpty(id)){
			query.addCriteria(Criteria.where("sflowAlarmId").is(id));
		}
		SflowAlarm sflowAlarm = this.getMongoTemplate().findOne(query, SflowAlarm.class);
		return sflowAlarm;
	}
	
	@Override
	public void addSflowAlarm(SflowAlarm sflowAlarm) {
		super.insert(sflowAlarm);
	}

	@Override
	public List<SflowAlarm> queryAll(List<String> deviceIds) {
		Query query = new Query();
		// A null list returns all alarms; an empty list still adds the in criterion, which then
		// matches no alarm.
		if(deviceIds != null) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		return getMongoTemplate().find(query,SflowAlarm.class);
	}
	
	@Override
	public List<SflowAlarm> querySflowAlarmBy(List<String> levels, List<String> source,Date startTime, Date endTime) {
		Query query = new Query();

		if(!Utils.isEmpty(levels)){
			query.addCriteria(Criteria.where("level").in(levels));
		}
		// The source list is matched against the deviceId field, not against the source field.
		if(!Utils.isEmpty(source)){
			query.addCriteria(Criteria.where("deviceId").in(source));
		}

		if(startTime!=null && endTime!=null) {
			query.addCriteria(Criteria.where("lastUpdate").gte(startTime).lte(endTime));
		}else {
			if(startTime!=null) {
				query.addCriteria(Criteria.where("lastUpdate").gte(startTime));
			}
			if(endTime!=null){
				query.addCriteria(Criteria.where("lastUpdate").lte(endTime));
			}
		}
		// Oldest first, unlike the descending default of the paged search.
		query.with(new Sort(Sort.Direction.ASC,"lastUpdate"));
		List<SflowAlarm> list = this.getMongoTemplate().find(query, SflowAlarm.class);
		return list;
	}

	@Override
	public Long countByDeviceIds(List<String> deviceIds) {
		// Counts by running a single match stage and taking the size of the mapped result list.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(Criteria.where("deviceId").in(deviceIds)));
		AggregationResults<SflowAlarm> results = getMongoTemplate().aggregate(aggregation,SflowAlarm.class,SflowAlarm.class);
		return (long) results.getMappedResults().size();
	}


}
