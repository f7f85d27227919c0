/*
 * Stores and reads trap log documents in MongoDB through the template and helpers inherited from
 * the base persistence class. Each read method builds a Query or a list of Criteria from its
 * arguments, adding a filter only when its argument is non-empty, so blank arguments widen the
 * match instead of matching blanks. The select and count methods that come in pairs share the same
 * filters, so a caller can show one page and the total from the same inputs. Two methods use
 * aggregation pipelines instead: the paged multi-filter listing and the per-device totals. Bulk
 * updates stamp archiveTime and handlerId, and the deletes remove by device, by count or by an _id
 * pattern.
 */
package com.drarano.dview8.database.repository.event.mongodb;

import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.event.TrapLogPersistence;
import com.mongodb.client.result.DeleteResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class TrapLogMongoDB extends DViewPersistenceMongoDB<TrapLog, String> implements TrapLogPersistence{

	@Override
	public TrapLog selectTrapLogById(String trapLogId) {
		return super.selectById(trapLogId);
	}

	@Override
	public void createTrapLog(TrapLog trapLog) {
		super.insert(trapLog);
	}

	@Override
	public void createTrapLogs(List<TrapLog> trapLogs) {
		super.batchInsert(trapLogs);
	}

	/**
	 * Returns the newest log by updateTime for the given device and template; with both arguments
	 * empty it returns the newest log in the collection, and findOne yields null when nothing
	 * matches.
	 */
	@Override
	public TrapLog selectLastTrapLog(String deviceId, String trapTemplateId) {
		Query query = new Query();
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(!Utils.isEmpty(trapTemplateId)){
			query.addCriteria(Criteria.where("trapTemplateId").is(trapTemplateId));
		}
		query.with(new Sort(Sort.Direction.DESC,new String[]{"updateTime"}));
		return getMongoTemplate().findOne(query, TrapLog.class);
	}

	@Override
	public List<TrapLog> selectTrapLogByAlarmId(String alarmId, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();
		if(!Utils.isEmpty(alarmId)){
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		// pageNo is 1-based: pageNo 3 with pageSize 20 becomes page index 2, which skips 40 and
		// returns up to 20; pageNo below 1 or pageSize below 1 makes PageRequest.of throw.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		List<Sort.Order> orderList = new ArrayList<>();
		// The map's iteration order sets sort priority, and any value other than a
		// case-insensitive "ASC" sorts descending; for example, an ordered map {level: "asc",
		// updateTime: "x"} sorts by level ascending, then updateTime descending.
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Sort.Order order = null;
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if("ASC".equalsIgnoreCase(value)){
				order = new Sort.Order(Sort.Direction.ASC, key);
			}else{
				order = new Sort.Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
		return getMongoTemplate().find(query, TrapLog.class);
	}

	/**
	 * With an empty alarmId no filter is added, so this counts every trap log, matching what
	 * selectTrapLogByAlarmId returns for the same input.
	 */
	@Override
	public Long countTrapLogByAlarmId(String alarmId) {
		Query query = new Query();
		if(!Utils.isEmpty(alarmId)){
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		return getMongoTemplate().count(query, TrapLog.class);
	}

	/**
	 * Lists logs not linked to an alarm; detailedType filters the genericType field, and dateTime
	 * is an inclusive upper bound on updateTime.
	 */
	@Override
	public List<TrapLog> selectNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime, Integer pageNo, Integer pageSize) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		// An alarmId that is missing, null or the empty string all count as having no alarm.
		query.addCriteria(criteria.orOperator(Criteria.where("alarmId").exists(false), Criteria.where("alarmId").is(null), Criteria.where("alarmId").is("")));
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").is(level));
		}
		if(!Utils.isEmpty(detailedType)){
			query.addCriteria(Criteria.where("genericType").is(detailedType));
		}
		if(!Utils.isEmpty(message)){
			// Pattern.quote makes the text literal, so this is a case-insensitive substring test:
			// "a.b" matches "xA.By" but not "aXb".
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		if(dateTime != null){
			query.addCriteria(Criteria.where("updateTime").lte(dateTime));
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		query.with(new Sort(Sort.Direction.DESC,new String[]{"updateTime"}));
		return getMongoTemplate().find(query, TrapLog.class);
	}

	/**
	 * Its filters must stay identical to selectNoAlarmByDevice, or the total will not agree with
	 * the pages it lists.
	 */
	@Override
	public Long countNoAlarmByDevice(String deviceId, String level, String detailedType, String message, Date dateTime) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(Criteria.where("alarmId").exists(false), Criteria.where("alarmId").is(null), Criteria.where("alarmId").is("")));
		if(!Utils.isEmpty(deviceId)){
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if(!Utils.isEmpty(level)){
			query.addCriteria(Criteria.where("level").is(level));
		}
		if(!Utils.isEmpty(detailedType)){
			query.addCriteria(Criteria.where("genericType").is(detailedType));
		}
		if(!Utils.isEmpty(message)){
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		if(dateTime != null){
			query.addCriteria(Criteria.where("updateTime").lte(dateTime));
		}
		return getMongoTemplate().count(query, TrapLog.class);
	}

    /**
     * Collects every active filter in a list and joins them with one $and inside the match stage;
     * the message text matches either trapOid or the oid of any element of content.
     */
    @Override
    public List<TrapLog> queryTrapLog(String message, List<String> deviceIds, String version, String level,
            Boolean isAlarm, String genericType, Date startTime, Date endTime, Integer pageNo, Integer pageSize,
            Map<String, String> sorts) {
        List<Criteria> criterias = new ArrayList<>();
        if (!Utils.isEmpty(deviceIds)) {
            criterias.add(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(level)) {
            criterias.add(Criteria.where("level").is(level));
        }
        if(!Utils.isEmpty(message)){
			Criteria criteria = new Criteria();
			 criterias.add(criteria.orOperator(Criteria.where("trapOid").regex(".*?" + Pattern.quote(message) + ".*", "i"),
					 Criteria.where("content").elemMatch(Criteria.where("oid").regex(".*?" + Pattern.quote(message) + ".*", "i"))));
		}
        if(isAlarm != null){
        	if(isAlarm){
        		// In MongoDB, $nin with null also excludes documents where alarmId is missing, so
        		// only logs with a real, non-empty alarmId pass; the in(null, "") branch below
        		// matches missing, null and empty alike.
        		criterias.add(Criteria.where("alarmId").nin(null, ""));
        	}else{
        		criterias.add(Criteria.where("alarmId").in(null, ""));
        	}
        }
        if(!Utils.isEmpty(version)){
        	criterias.add(Criteria.where("version").regex(".*?" + Pattern.quote(version) + ".*", "i"));
        }
        if(!Utils.isEmpty(genericType)){
        	criterias.add(Criteria.where("genericType").is(genericType));
        }
        // When both bounds are given, they go on one criterion so the range is inclusive at both
        // ends.
        if(startTime != null && endTime != null){
        	criterias.add(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime != null){
				criterias.add(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime != null){
				criterias.add(Criteria.where("updateTime").lte(endTime));
			}
		}
		List<Sort.Order> orderList = new ArrayList<>();
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Sort.Order order = null;
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			if("ASC".equalsIgnoreCase(value)){
				order = new Sort.Order(Sort.Direction.ASC, key);
			}else{
				order = new Sort.Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
        // pageNo 2 with pageSize 10 gives skip 10 and limit 10, that is, the 11th to 20th
        // documents in sorted order.
        long skipSum = (pageNo - 1) * pageSize;
		// match, sort, then page via skip/limit
		Criteria[] criteriaList = new Criteria[criterias.size()];
        // Sort must come before skip and limit, or the page would be cut from unsorted data; with
        // no filters, an empty Criteria matches every document. allowDiskUse lets the sort stage
        // go past MongoDB's in-memory sort limit.
        Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[]{
        		Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(criteriaList))),
                Aggregation.sort(Sort.by(orderList)),
                Aggregation.skip(skipSum),
                Aggregation.limit(pageSize)})
                .withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
        // The pipeline runs against the collection named here, not against the collection mapped
        // from TrapLog.
        AggregationResults<TrapLog> out = getMongoTemplate().aggregate(aggregation,"DView8_TrapLog",TrapLog.class);//执行
        return out.getMappedResults();
    }

	/**
	 * Counts with the same filters as the paged queryTrapLog, but through a Query, where each key
	 * may be added only once.
	 */
	@Override
	public Long countTrapLog(String message, List<String> deviceIds, String version, String level,
			Boolean isAlarm, String genericType, Date startTime, Date endTime) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
            query.addCriteria(Criteria.where("deviceId").in(deviceIds));
        }
        if (!Utils.isEmpty(level)) {
            query.addCriteria(Criteria.where("level").is(level));
        }
        if(!Utils.isEmpty(message)){
			Criteria criteria = new Criteria();
			// trapOid or a content oid matches; kept under $and so the $or of the isAlarm filter does not replace it
			query.addCriteria(criteria.andOperator(new Criteria().orOperator(Criteria.where("trapOid").regex(".*?" + Pattern.quote(message) + ".*", "i"),
					Criteria.where("content").elemMatch(Criteria.where("oid").regex(".*?" + Pattern.quote(message) + ".*", "i")))));
		}
        if(isAlarm != null){
			if(isAlarm){
				query.addCriteria(Criteria.where("alarmId").nin(null, ""));
			}else{
				query.addCriteria(Criteria.where("alarmId").in(null, ""));
			}
		}
        if(!Utils.isEmpty(version)){
			query.addCriteria(Criteria.where("version").regex(".*?" + Pattern.quote(version) + ".*", "i"));
		}
        if(!Utils.isEmpty(genericType)){
			query.addCriteria(Criteria.where("genericType").is(genericType));
		}
		// Both bounds share one criterion because adding a second updateTime criterion to the same
		// Query would make addCriteria throw; the else branch adds at most one of them.
		if(startTime != null && endTime != null){
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime != null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime != null){
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().count(query, TrapLog.class);
	}

	/**
	 * Stamps the current time and the user on every log of the alarm; a null alarmId matches logs
	 * whose alarmId is null or missing.
	 */
	@Override
	public void updateByAlarmIdAndUserId(String alarmId, String userId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("alarmId").is(alarmId));
		Update update = new Update();
		update.set("archiveTime", new Date());
		update.set("handlerId", userId);
		super.updateMulti(query, update, TrapLog.class);
	}

	/**
	 * Unlike the queries, the device filter is always applied, so an empty list matches no
	 * documents through $in.
	 */
	@Override
	public void updateByDeviceIdsAndUserId(List<String> deviceIds, String userId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.set("archiveTime", new Date());
		update.set("handlerId", userId);
		super.updateMulti(query, update, TrapLog.class);
	}

	/**
	 * Turns the bean into a field map with the base class helper and hands that map to the base
	 * class update for the bean's id.
	 */
	@Override
	public TrapLog updateById(TrapLog trapLog) {
		return super.updateById(trapLog.getId(), super.bean2Map(trapLog));
	}

	@Override
	public List<TrapLog> queryTrapLog(String deviceId, Date startTime, Date endTime) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
        if(startTime != null && endTime != null){
        	query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime != null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime != null){
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().find(query, TrapLog.class);
	}

	/**
	 * Returns a map from deviceId to its number of logs in the optional time window; devices with
	 * no logs do not appear in it.
	 */
	@Override
	public Map<String, Long> countTrapLog(List<String> deviceIds, Date startTime, Date endTime) {
		Map<String, Long> resMap = new HashMap<>();
		List<Criteria> criterias = new ArrayList<>();
		if (!Utils.isEmpty(deviceIds)) {
			criterias.add(Criteria.where("deviceId").in(deviceIds));
		}
		if(startTime != null && endTime != null){
			criterias.add(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime != null){
				criterias.add(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime != null){
				criterias.add(Criteria.where("updateTime").lte(endTime));
			}
		}
		// The group stage puts each deviceId in _id and the document count in sum.
		Criteria[] criteriaList = new Criteria[criterias.size()];
		//group by deviceId 统计每个deviceId的总量
		Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[]{
				Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(criteriaList))),
				Aggregation.group(new String[]{"deviceId"}).count().as("sum")});
		// 结果集
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, TrapLog.class, Map.class);
		if(results != null){
			Iterator<Map> iterator = results.iterator();
			while (iterator.hasNext()){
				Map<String,Object> obj = (Map<String,Object>)iterator.next();
				// Groups whose _id is null, from logs with no deviceId, are skipped; going through
				// toString lets sum come back as Integer or Long.
				if(obj.get("_id") != null && obj.get("sum") != null){
					resMap.put(obj.get("_id").toString(), Long.valueOf(obj.get("sum").toString()));
				}
			}
		}
		return resMap;
	}

	/**
	 * Returns how many documents the driver reports as deleted; an empty list deletes nothing.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = getMongoTemplate().remove(query, TrapLog.class);
		return rs.getDeletedCount();
	}

	@Override
	public void updateTrapLogs(List<TrapLog> trapLogs) {
		super.batchUpdateById(trapLogs);
	}

	/**
	 * The query carries no criteria and no sort, so nothing in it picks which documents go; only
	 * the limit of sum bounds them.
	 */
	@Override
	public void deleteTrapLogs(Integer sum) {
		Query query = new Query();
		query.limit(sum);
		getMongoTemplate().remove(query, TrapLog.class);
	}

	@Override
	public long countTrapLogs() {
		// Every stored MongoDB document has an _id, so this counts the whole collection.
		Query query = new Query(Criteria.where("_id").exists(true));
		return getMongoTemplate().count(query, TrapLog.class);
	}



	@Override
	public void removeMigrationData(){
		// Deletes logs whose _id starts with "000000-" and ends with "-000000", such as
		// "000000-abc-000000", ignoring case.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
		getMongoTemplate().remove(query,TrapLog.class);
	}

    /**
     * Same filters as queryTrapLog for one device, but takes a list of devices; an empty list
     * drops the device filter, and results come unsorted and unpaged.
     */
    @Override
    public List<TrapLog> queryTrapLogs(List<String> deviceIds, Date startTime, Date endTime) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
        if(startTime != null && endTime != null){
        	query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		}else{
			if(startTime != null){
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			if(endTime != null){
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().find(query, TrapLog.class);
    }
}
