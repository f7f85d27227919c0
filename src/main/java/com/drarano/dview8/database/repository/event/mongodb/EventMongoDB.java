/*
 * Reads, counts, updates and deletes Event documents in MongoDB through the MongoTemplate and
 * helpers inherited from DViewPersistenceMongoDB. Each query method builds a fresh Query and adds
 * a criterion only for each filter argument that is present, so an omitted filter widens the match
 * instead of narrowing it. Paged finders turn a 1-based page number into a PageRequest and build
 * sort orders from a field-to-direction map. Several count methods repeat the exact filters of a
 * paged finder, so a caller can pair a page with its total. The class keeps no state of its own
 * between calls.
 */
package com.drarano.dview8.database.repository.event.mongodb;

import com.drarano.dview8.common.model.event.Event;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.event.EventPersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so it can be injected wherever EventPersistence is required.
 */
@Component
public class EventMongoDB extends DViewPersistenceMongoDB<Event, String> implements EventPersistence {

	/**
	 * 多条件查询历史事件
	 * @param source
	 * @param templateIds
	 * @param levels
	 * @param startTime
	 * @param endTime
	 * @param pageNo
	 * @param pageSize
	 * @param sorts
	 * @return
	 */
	@Override
	public List<Event> selectByPage(String source, List<String> templateIds,List<String> levels, 
			Date startTime, Date endTime, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		// Filters are combined with AND: source must equal deviceId exactly, while templateIds and
		// levels each accept any listed value.
		Query query = new Query();
		if (!Utils.isEmpty(source)) {
			query.addCriteria(Criteria.where("deviceId").is(source));
		}
		if (!Utils.isEmpty(templateIds)) {
			query.addCriteria(Criteria.where("templateInstanceId").in(templateIds));
		}
		if (!Utils.isEmpty(levels)) {
			query.addCriteria(Criteria.where("level").in(levels));
		}
		// Both bounds go into one updateTime criterion because adding updateTime twice to the same
		// Query throws. The range is inclusive at both ends, so a span from 00:00 to 23:59:59
		// keeps events stamped at either instant.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		// pageNo is 1-based: pageNo 1 gives page 0, and pageNo 3 with pageSize 20 skips 40
		// documents. A null pageNo or pageSize fails on unboxing, and PageRequest rejects a pageNo
		// below 1.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		// A null or empty sorts map leaves the result without an explicit order.
		if(sorts!=null&&sorts.size()>0){
			List<Order> orderList = new ArrayList<Order>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order=null;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key=entry.getKey();
				String value=entry.getValue();
				// Only a value equal to ASC, ignoring case, sorts ascending; any other value, null
				// included, sorts descending. For example, {updateTime: asc, level: x} gives
				// updateTime ascending, then level descending, with priority following the map's
				// iteration order.
				if("ASC".equalsIgnoreCase(value)){
					 order = new Order(Direction.ASC, key);
				}else{
					 order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		}
		
		return getMongoTemplate().find(query, Event.class);
	}
	/**
	 * 多条件查询历史事件数量
	 * @param source
	 * @param templateIds
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	@Override
	public Long selectHistoryEventCount(String source,List<String> templateIds, List<String> levels, Date startTime, Date endTime) {
		// Applies the same filters as selectByPage but without paging or sorting, so the result is
		// the total behind that listing.
		Query query = new Query();
		if (!Utils.isEmpty(source)) {
			query.addCriteria(Criteria.where("deviceId").is(source));
		}
		if (!Utils.isEmpty(templateIds)) {
			query.addCriteria(Criteria.where("templateInstanceId").in(templateIds));
		}
		if (!Utils.isEmpty(levels)) {
			query.addCriteria(Criteria.where("level").in(levels));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().count(query, Event.class);
	}
	@Override
	/**
	 * 根据设备id统计历史事件的数量
	 * @param deviceId
	 * @return
	 */
	public List<Map<String, Object>> countTemplateByDeviceId(String deviceId) {
		// deviceId is matched with no emptiness check, so a null deviceId groups the events whose
		// deviceId is null or missing.
		List<Map<String, Object>> list = new ArrayList<>();
		Map<String, Object> map = null;
		// Each result row has the templateInstanceId group key in _id and its count in num, returned
		// as id and value, e.g. {id: "t1", value: 3}.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.match(Criteria.where("deviceId").is(deviceId)),
				Aggregation.group("templateInstanceId").count().as("num"));
		// The aggregation names the DView8_HistoryEvent collection directly instead of deriving it
		// from Event.class as the other methods do, and rows come back as raw Maps.
		AggregationResults<Map> aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_HistoryEvent",
				Map.class);
		List<Map> mappedResults = aggregationResults.getMappedResults();
		for (Map map1 : mappedResults) {
			map = new HashMap<>();
			map.put("id", map1.get("_id"));
			map.put("value", map1.get("num"));
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 根据设备、级别 、时间查询事件数量
	 * 
	 * @param source
	 * @param updateTime
	 * @param level
	 * @return
	 */
	@Override
	public Long countEventByStartTime(String source, Date updateTime, String level) {
		// Unlike the range filters elsewhere, updateTime here must equal the given instant
		// exactly.
		Query query = new Query();
		if (!Utils.isEmpty(source)) {
			query.addCriteria(Criteria.where("deviceId").is(source));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		if (updateTime != null) {
			query.addCriteria(Criteria.where("updateTime").is(updateTime));
		}
		return getMongoTemplate().count(query, Event.class);
	}

	/**
	 * 根据设备、级别 、时间查询事件
	 * 
	 * @param source
	 * @param startTime
	 * @param endTime
	 * @param level
	 * @return
	 */
	@Override
	public List<Event> queryEventByConditon(String source, Date startTime, Date endTime, String level) {
		Query query = new Query();
		if (!Utils.isEmpty(source)) {
			query.addCriteria(Criteria.where("deviceId").is(source));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		// When both bounds are given, the end is exclusive, so midnight to the next midnight
		// leaves out events stamped at the next midnight. A lone endTime stays inclusive.
		if (startTime!=null||endTime!=null) {
			if(startTime!=null&&endTime!=null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime).lt(endTime));
			}else if(startTime!=null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}else{
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().find(query, Event.class);
	}

	/**
	 * 根据设备和级别统计历史事件数量
	 * 
	 * @param deviceId
	 * @param level
	 * @return
	 */
	@Override
	public Long countHistoryEventcByLevel(String deviceId, String level, List<String> readNetworkIds) {
		Query query = new Query();
		// A null readNetworkIds applies no network restriction, while an empty list matches no
		// events at all.
		if(readNetworkIds != null) {
			query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
		}
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}

		return getMongoTemplate().count(query, Event.class);
	}

	/**
	 * 根据设备和类型实例id统计历史事件数量
	 * 
	 * @param deviceId
	 * @param templateInstanceId
	 * @return
	 */
	@Override
	public Long countHistoryEventcByTemplateInstanceId(String deviceId, String templateInstanceId) {
		Query query = new Query();
		// Either filter may be empty; with both empty, every event is counted.
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(templateInstanceId)) {
			query.addCriteria(Criteria.where("templateInstanceId").is(templateInstanceId));

		}

		return getMongoTemplate().count(query, Event.class);
	}

	/**
	 * 查询告警下的事件
	 * @param alarmId 告警id
	 * @param pageNo 当前页面
	 * @param pageSize 每页展示多少条
	 * @param sorts 排序
	 * @return
	 */
	@Override
	public List<Event> selectPageByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();
		query.with(PageRequest.of(pageNo - 1, pageSize));
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		List<Order> orderList = new ArrayList<Order>();
		// Unlike in selectByPage, sorts is read with no null check, so callers must pass a map,
		// which may be empty.
		Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
		Order order = null;
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Order(Direction.ASC, key);
			} else {
				order = new Order(Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
		return getMongoTemplate().find(query, Event.class);
	}

	/**
	 * 查询告警下的所有事件
	 * @param alarmId 告警id
	 * @return 
	 */
	@Override
	public List<Event> selectByAlarmId(String alarmId) {
		Query query = new Query();
		// An empty alarmId leaves the query without criteria, so every event is returned.
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		return getMongoTemplate().find(query, Event.class);
	}
	/**
	 * 根据告警id,移除所有的事件
	 * @param alarmId
	 */
	@Override
	public void removeByAlarmId(String alarmId) {
		Query query=new Query();
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		getMongoTemplate().remove(query, Event.class);
	}
	
	@Override
	public void removeById(String id) {
		super.deleteById(id);
	}

	@Override
	public void updateEvent(Event event) {

		// Converts the whole bean into a field map through the base class and writes it to the
		// document with the event's id, so the event must already carry its id.
		Map<String, Object> updateFields = super.bean2Map(event);
		super.updateById(event.getId(), updateFields);
	}

	/**
	 * 查询未生成告警的事件,不管设备是否被设置为在维
	 * 
	 * @param num
	 * @return
	 */
	@Override
	public List<Event> queryUnhandleEvents(Integer num) {
		Query query = new Query();
		//检索出没有绑定告警的event
		query.addCriteria(Criteria.where("alarmId").is(null));
		// Oldest first, so a batch of num takes the events that have waited longest; is(null) also
		// matches documents where alarmId is absent.
		query.with(new Sort(Sort.Direction.ASC, "updateTime"));
		// num must be non-null for unboxing, and a limit of 0 means no limit in MongoDB.
		query.limit(num);
		return getMongoTemplate().find(query, Event.class);
	}
	/**
	 * 查询告警下的事件数
	 * @param alarmId 告警id
	 * @return
	 */
	@Override
	public Long countByAlarmId(String alarmId) {
		Query query = new Query();
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		return getMongoTemplate().count(query, Event.class);
	}

	@Override
	public List<Event> selectEventByPage(String type, String detailType, String name, String ip,
			String siteId, String networkId, String message, String level,String deviceCategory,
			Boolean isAlarm, Date startTime, Date endTime, Integer pageNo, Integer pageSize,
			Map<String, String> sorts, List<String> readNetworkIds) {
		Query query=new Query();
		// The read scope goes in an $and clause so that it also holds alongside an explicit
		// networkId, because a second networkId criteria on this query would throw. A non-null
		// empty readNetworkIds matches no events.
		if(readNetworkIds != null) {
			query.addCriteria(new Criteria().andOperator(Criteria.where("networkId").in(readNetworkIds)));
		}
		if(!Utils.isEmpty(type)){
			query.addCriteria(Criteria.where("type").regex(".*?"+Pattern.quote(type)+".*", "i"));
		}
		if(!Utils.isEmpty(detailType)){
			query.addCriteria(Criteria.where("monitorType").regex(".*?"+Pattern.quote(detailType)+".*", "i"));
		}
		if(!Utils.isEmpty(name)){
			query.addCriteria(Criteria.where("deviceName").regex(".*?"+Pattern.quote(name)+".*", "i"));
		}
		if(!Utils.isEmpty(ip)){
			query.addCriteria(Criteria.where("deviceIp").regex(".*?"+Pattern.quote(ip)+".*", "i"));
		}
		if(!Utils.isEmpty(siteId)){
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		if(!Utils.isEmpty(networkId)){
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if(!Utils.isEmpty(message)){
			query.addCriteria(Criteria.where("message").regex(".*?"+Pattern.quote(message)+".*", "i"));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").is(level));
		}
		if(!Utils.isEmpty(deviceCategory)){
			query.addCriteria(Criteria.where("deviceCategory").is(deviceCategory));
            
		}
		// A null isAlarm skips this filter; true keeps only events whose alarmId is present and
		// not null.
		if(isAlarm!=null){
			if(isAlarm)
			query.addCriteria(Criteria.where("alarmId").ne(null));
			else
				query.addCriteria(Criteria.where("alarmId").exists(isAlarm).orOperator(Criteria.where("alarmId").is(null)));
		}
		if(startTime!=null&&endTime!=null){
			// Inclusive range in a single updateTime criterion, for the same reason as in
			// selectByPage.
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime!=null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime!=null){
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		// sorts is read with no null check, so callers must pass a map. Entries map to orders as
		// in selectByPage: ASC in any case sorts ascending, and anything else sorts descending.
		List<Order> orderList = new ArrayList<Order>();
		Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
		Order order=null;
		while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key=entry.getKey();
            String value=entry.getValue();
            if("ASC".equalsIgnoreCase(value)){
            	 order = new Order(Direction.ASC, key);
            }else{
            	 order = new Order(Direction.DESC, key);
            }
            orderList.add(order);
		}
		query.with(Sort.by(orderList));
		// pageNo is 1-based here as well, so pageNo 1 returns the first pageSize events.
		query.with(PageRequest.of(pageNo-1, pageSize));
		return getMongoTemplate().find(query, Event.class);
	}

	@Override
	public Long countEventByPage(String type, String detailType, String name, String ip, String siteId, String networkId, String message, String level, String deviceCategory, Boolean isAlarm, Date startTime, Date endTime, List<String> readNetworkIds) {
		// Mirrors every filter of selectEventByPage, including the read scope, so this count
		// matches the total behind its pages.
		Query query=new Query();
		if(readNetworkIds != null) {
			query.addCriteria(new Criteria().andOperator(Criteria.where("networkId").in(readNetworkIds)));
		}
		if(!Utils.isEmpty(type)){
			query.addCriteria(Criteria.where("type").regex(".*?"+Pattern.quote(type)+".*", "i"));
		}
		if(!Utils.isEmpty(detailType)){
			query.addCriteria(Criteria.where("monitorType").regex(".*?"+Pattern.quote(detailType)+".*", "i"));
		}
		if(!Utils.isEmpty(name)){
			query.addCriteria(Criteria.where("deviceName").regex(".*?"+Pattern.quote(name)+".*", "i"));
		}
		if(!Utils.isEmpty(ip)){
			query.addCriteria(Criteria.where("deviceIp").regex(".*?"+Pattern.quote(ip)+".*", "i"));
		}
		if(!Utils.isEmpty(siteId)){
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		if(!Utils.isEmpty(networkId)){
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if(!Utils.isEmpty(message)){
			query.addCriteria(Criteria.where("message").regex(".*?"+Pattern.quote(message)+".*", "i"));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").is(level));
		}
		if(!Utils.isEmpty(deviceCategory)){
			query.addCriteria(Criteria.where("deviceCategory").is(deviceCategory));
            
		}
		if(isAlarm!=null){
			if(isAlarm)
			query.addCriteria(Criteria.where("alarmId").ne(null));
			else
				query.addCriteria(Criteria.where("alarmId").exists(isAlarm).orOperator(Criteria.where("alarmId").is(null)));
		}
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime!=null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime!=null){
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().count(query, Event.class);
	}

	@Override
	public List<Event> selectNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime, Integer pageNo,
			Integer pageSize, List<Integer> portIndexes) {
		Query query=new Query();
		Criteria criteria=new Criteria();
		// The three alternatives together accept events with no alarm link, whether alarmId is
		// missing, null or an empty string. They sit in one $or criterion that is ANDed with the
		// filters below.
		query.addCriteria(criteria.orOperator(
				Criteria.where("alarmId").exists(false),
				Criteria.where("alarmId").is(null),
				Criteria.where("alarmId").is("")));
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").is(level));
		}
		if(!Utils.isEmpty(detailedType)){
			// Here monitorType must equal detailedType exactly, unlike the substring match used by
			// selectEventByPage.
			query.addCriteria(Criteria.where("monitorType").is(detailedType));
		}
		if(!Utils.isEmpty(message)){
			query.addCriteria(Criteria.where("message").regex(".*?"+Pattern.quote(message)+".*", "i"));
		}
		if(dateTime != null){
			// dateTime is an inclusive upper bound, so only events up to and including that
			// instant are listed.
			query.addCriteria(Criteria.where("updateTime").lte(dateTime));
		}
		if(!Utils.isEmpty(portIndexes)) {
			// portIndexes are matched against the index field, and any listed value is accepted.
			query.addCriteria(Criteria.where("index").in(portIndexes));
		}
		query.with(PageRequest.of(pageNo-1, pageSize));
		// Newest first, with 1-based pageNo as elsewhere.
		query.with(new Sort(Sort.Direction.DESC,"updateTime"));
		return getMongoTemplate().find(query, Event.class);
	}

	@Override
	public Long countNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime) {
		// Uses the same filters as selectNoAlarmByDevice, except portIndexes, and has no paging or
		// sort.
		Query query=new Query();
		Criteria criteria=new Criteria();
		query.addCriteria(criteria.orOperator(
				Criteria.where("alarmId").exists(false),
				Criteria.where("alarmId").is(null),
				Criteria.where("alarmId").is("")));
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").is(level));
		}
		if(!Utils.isEmpty(detailedType)){
			query.addCriteria(Criteria.where("monitorType").is(detailedType));
		}
		if(!Utils.isEmpty(message)){
			query.addCriteria(Criteria.where("message").regex(".*?"+Pattern.quote(message)+".*", "i"));
		}
		if(dateTime != null){
			query.addCriteria(Criteria.where("updateTime").lte(dateTime));
		}
		return getMongoTemplate().count(query, Event.class);
	}
	@Override
	public void updateByAlarmIdAndUserId(String alarmId, String userId) {
		Query query=new Query();
		// Each event tied to alarmId gets the current time as archiveTime and userId as handlerId
		// in one multi-document update. A null alarmId matches the events that have no alarm.
		query.addCriteria(Criteria.where("alarmId").is(alarmId));
		Update update=new Update();
		update.set("archiveTime", new Date());
		update.set("handlerId", userId);
		super.updateMulti(query, update, Event.class);
	}
	
	@Override
	public void updateByDeviceIdsAndUserId(List<String> deviceIds, String userId) {
		Query query=new Query();
		// Same stamping as updateByAlarmIdAndUserId, applied to the events of any listed device.
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		Update update=new Update();
		update.set("archiveTime", new Date());
		update.set("handlerId", userId);
		super.updateMulti(query, update, Event.class);
	}
	@Override
	public List<Event> selectByAlarmIds(List<String> alarmIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("alarmId").in(alarmIds));
		return getMongoTemplate().find(query, Event.class);
	}
	
	@Override
	public List<Event> queryEventBy(List<String> id,List<String> levels,Date startTime,Date endTime) {
		Query query=new Query();
		// id holds device ids matched against deviceId; the time range is inclusive at both ends,
		// as in selectByPage.
		if(!Utils.isEmpty(id)){
			query.addCriteria(Criteria.where("deviceId").in(id));
		}
		if(!Utils.isEmpty(levels)){
			query.addCriteria(Criteria.where("level").in(levels));
		}
		if(startTime!=null&&endTime!=null){
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime!=null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime!=null){
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return super.getMongoTemplate().find(query, Event.class);
	}

	/**
	 * 查询未生成告警的事件,不管设备是否被设置为在维
	 * 
	 * @param num
	 * @return
	 */
	@Override
	public List<Event> selectUnhandleAndUnAlarmEvents(Integer num) {
		Query query = new Query();
		//检索出没有处理的event
		query.addCriteria(Criteria.where("alarmId").is(null));
		// Both alarmId and handlerId must be null or absent. Results come newest first, the
		// reverse of queryUnhandleEvents, and are capped at num.
		query.addCriteria(Criteria.where("handlerId").is(null));
		query.with(new Sort(Sort.Direction.DESC, "updateTime"));
		query.limit(num);
		return getMongoTemplate().find(query, Event.class);
	}
}
