/*
 * Stores and queries SysLog documents in MongoDB through the template and the generic insert,
 * update and lookup helpers inherited from DViewPersistenceMongoDB. Each search method builds a
 * Query or an aggregation from its arguments. It adds a condition only for a parameter that is
 * non-null and non-empty, so leaving every filter out matches the whole collection. Paged list
 * methods have count twins that repeat the same filters, letting a caller show one page plus a
 * total; a filter changed in one of a pair must be changed in the other. Write methods stamp
 * archive data or delete by device, count or id pattern, and the class holds no state of its own.
 */
package com.drarano.dview8.database.repository.event.mongodb;

import com.drarano.dview8.common.model.event.SysLog;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.event.SysLogPersistence;
import com.mongodb.client.result.DeleteResult;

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
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class SysLogMongoDB extends DViewPersistenceMongoDB<SysLog, String> implements SysLogPersistence {
	
	@Override
	public SysLog querySysLog(String id) {
		return super.selectById(id);
	}
	
	@Override
	public void addSysLog(SysLog sysLog) {
		super.insert(sysLog);
	}
	
	@Override
	public void addSysLogs(List<SysLog> syslogs) {
		super.batchInsert(syslogs);
	}
	
	/**
	 * Returns the one document with the newest updateTime among those matching the given device
	 * and template. With both ids empty it is the newest SysLog in the collection, and findOne
	 * gives null when nothing matches.
	 */
	@Override
	public SysLog selectLastTrapLog(String deviceId, String templateId) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(templateId)) {
			query.addCriteria(Criteria.where("syslogTemplateId").is(templateId));
		}
		query.with(new Sort(Direction.DESC, "updateTime"));
		return getMongoTemplate().findOne(query, SysLog.class);
	}
	
	/**
	 * Filters are ANDed together. Paging is 1-based, so pageNo 3 with pageSize 20 skips 40
	 * documents, and a pageNo below 1 makes PageRequest.of reject the negative page index. sorts
	 * must be a non-null map because its entries are iterated directly.
	 */
	@Override
	public List<SysLog> selectSyslogEventByPage(String type, String name, String ip, String siteId, 
			String networkId, String level, Boolean isAlarm, Boolean isTemplate,
			Date startTime, Date endTime, Integer pageNo, Integer pageSize,
			Map<String, String> sorts, List<String> readNetworkIds) {
		Query query = new Query();
		// The readable-network restriction applies only when no explicit networkId is given, so a
		// caller passing networkId is not limited to readNetworkIds; a non-null empty list matches
		// nothing. Keeping the two conditions exclusive also avoids adding a second networkId key
		// to the Query, which Spring Data refuses.
		if (readNetworkIds != null && Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
		}
		if (!Utils.isEmpty(type)) {
			// Pattern.quote escapes regex characters and the anchors force a whole-value,
			// case-insensitive match: "warning" matches "WARNING" but not "WARNINGS".
			query.addCriteria(Criteria.where("severity").regex("^"+ Pattern.quote(type) +"$","i"));
		}
		if (!Utils.isEmpty(name)) {
			// The pattern has no anchors, so this is a case-insensitive substring match: "core"
			// matches "Core-Switch-01".
			query.addCriteria(Criteria.where("deviceName").regex(".*?"+ Pattern.quote(name) +".*", "i"));
		}
		if (!Utils.isEmpty(ip)) {
			query.addCriteria(Criteria.where("deviceIp").regex(".*?"+ Pattern.quote(ip) +".*", "i"));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").regex("^" + Pattern.quote(level) + "$", "i"));
		}
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		// true keeps documents whose alarmId is present, non-null and non-empty. false keeps the
		// exact complement (missing, null or empty string), so the two cases split the collection
		// between them.
		if (isAlarm != null) {
			if (isAlarm) {
				query.addCriteria(Criteria.where("alarmId").exists(true)
						.andOperator(Criteria.where("alarmId").ne(null),
								Criteria.where("alarmId").ne("")));
			} else {
				Criteria criteria = new Criteria();
				query.addCriteria(criteria.orOperator(
						Criteria.where("alarmId").exists(false),
						Criteria.where("alarmId").is(null), 
						Criteria.where("alarmId").is("")));
			}
		}
		// Only presence is tested, so with true a document holding syslogTemplateId as null still
		// counts as having a template.
		if (isTemplate != null) {
			query.addCriteria(Criteria.where("syslogTemplateId").exists(isTemplate));
		}
		// Both bounds go on one Criteria because Spring Data throws when a second criterion uses
		// the same updateTime key. The range is inclusive at both ends.
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			// 开始时间
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			// 结束时间
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		// Each entry becomes an Order, ascending only for the value "ASC" in any case and
		// descending otherwise, including a null value. Precedence among sort keys follows the
		// map's iteration order.
		List<Order> orderList = new ArrayList<Order>();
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
		return getMongoTemplate().find(query, SysLog.class);
	}
	
	/**
	 * Applies exactly the filters of selectSyslogEventByPage without paging or sorting, so the
	 * result is the total across all pages.
	 */
	@Override
	public Long countSyslogEventByPage(String type, String name, String ip, String siteId, 
			String networkId, String level, Boolean isAlarm, Boolean isTemplate,
			Date startTime, Date endTime, List<String> readNetworkIds) {
		Query query = new Query();
		if (readNetworkIds != null && Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").in(readNetworkIds));
		}
		if (!Utils.isEmpty(type)) {
			query.addCriteria(Criteria.where("severity").regex("^"+ Pattern.quote(type) +"$","i"));
		}
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("deviceName").regex(".*?"+ Pattern.quote(name) +".*", "i"));
		}
		if (!Utils.isEmpty(ip)) {
			query.addCriteria(Criteria.where("deviceIp").regex(".*?"+ Pattern.quote(ip) +".*", "i"));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").regex("^" + Pattern.quote(level) + "$", "i"));
		}
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (null != isAlarm) {
			if (isAlarm) {
				query.addCriteria(Criteria.where("alarmId").exists(true)
						.andOperator(Criteria.where("alarmId").ne(null),
								Criteria.where("alarmId").ne("")));
			} else {
				Criteria criteria = new Criteria();
				query.addCriteria(criteria.orOperator(
						Criteria.where("alarmId").exists(false),
						Criteria.where("alarmId").is(null), 
						Criteria.where("alarmId").is("")));
			}
		}
		if (isTemplate != null) {
			query.addCriteria(Criteria.where("syslogTemplateId").exists(isTemplate));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			// 开始时间
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			// 结束时间
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().count(query, SysLog.class);
	}
	
	/**
	 * With an empty alarmId no filter is added and every SysLog is paged. Sorting follows the same
	 * ASC-else-DESC rule as the other paged queries.
	 */
	@Override
	public List<SysLog> selectSyslogEventByAlarmId(String alarmId, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		Query query = new Query();
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		List<Order> orderList = new ArrayList<Order>();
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
		return getMongoTemplate().find(query, SysLog.class);
	}
	
	/**
	 * Total for selectSyslogEventByAlarmId; an empty alarmId counts the whole collection.
	 */
	@Override
	public Long countSyslogEventByAlarmId(String alarmId) {
		Query query = new Query();
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		return getMongoTemplate().count(query, SysLog.class);
	}

	/**
	 * Always restricted to documents with no usable alarmId, and the other filters narrow that
	 * set. level and detailedType are matched as whole values, case-insensitively, on level and
	 * severity. message is matched as a substring, and dateTime is an inclusive upper bound on
	 * updateTime.
	 */
	@Override
	public List<SysLog> selectNoAlarmByDevice(String deviceId, String level, String detailedType,
			String message, Date dateTime, Integer pageNo, Integer pageSize, Map<String, String> sorts) {
		Query query = new Query();
		//未关联告警
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(
				Criteria.where("alarmId").exists(false),
				Criteria.where("alarmId").is(null), 
				Criteria.where("alarmId").is("")));
		//设备id
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		//告警等级
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").regex("^"+ Pattern.quote(level) +"$","i"));
		}
		//事件
		if (!Utils.isEmpty(detailedType)) {
			query.addCriteria(Criteria.where("severity").regex("^"+ Pattern.quote(detailedType) +"$","i"));
		}
		//描述
		if (!Utils.isEmpty(message)) {
			query.addCriteria(Criteria.where("message").regex(".*?"+ Pattern.quote(message) +".*", "i"));
		}
		//产生时间
		if (dateTime != null) {
			query.addCriteria(Criteria.where("updateTime").lte(dateTime));
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		List<Order> orderList = new ArrayList<Order>();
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
		return getMongoTemplate().find(query, SysLog.class);
	}

	/**
	 * Count twin of selectNoAlarmByDevice, with the same unconditional no-alarm condition and the
	 * same filters.
	 */
	@Override
	public Long countNoAlarmByDevice(String deviceId, String level, String detailedType,
			String message, Date dateTime) {
		Query query = new Query();
		//未关联告警
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(
				Criteria.where("alarmId").exists(false),
				Criteria.where("alarmId").is(null), 
				Criteria.where("alarmId").is("")));
		//设备id
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		//告警等级
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").regex("^"+ Pattern.quote(level) +"$","i"));
		}
		//事件
		if (!Utils.isEmpty(detailedType)) {
			query.addCriteria(Criteria.where("severity").regex("^"+ Pattern.quote(detailedType) +"$","i"));
		}
		//描述
		if (!Utils.isEmpty(message)) {
			query.addCriteria(Criteria.where("message").regex(".*?"+ Pattern.quote(message) +".*", "i"));
		}
		//产生时间
		if (dateTime != null) {
			query.addCriteria(Criteria.where("updateTime").lte(dateTime));
		}
		return getMongoTemplate().count(query, SysLog.class);
	}

	/**
	 * Stamps every document linked to the alarm with the current time as archiveTime and with the
	 * given handler. Documents already stamped are overwritten.
	 */
	@Override
	public void updateByAlarmIdAndUserId(String alarmId, String userId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("alarmId").is(alarmId));
		Update update = new Update();
		update.set("archiveTime", new Date());
		update.set("handlerId", userId);
		super.updateMulti(query, update, SysLog.class);
	}

	/**
	 * Same stamping as updateByAlarmIdAndUserId, applied to every document of the listed devices.
	 */
	@Override
	public void updateByDeviceIdsAndUserId(List<String> deviceIds, String userId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		Update update = new Update();
		update.set("archiveTime", new Date());
		update.set("handlerId", userId);
		super.updateMulti(query, update, SysLog.class);
	}

	/**
	 * 查询SYSLOG事件
	 */
	@Override
	public List<SysLog> querySyslogEvent(List<String> deviceIds, Date startTime,
			Date endTime, String... fields) {
		// Requested field names become a projection. With no non-empty name the full documents are
		// returned; MongoDB keeps _id in a projection unless it is excluded.
		Query query = new Query();
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		// This method filters on createTime, while the paged queries use updateTime.
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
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
		// At most 100000 documents are returned, newest createTime first, so a longer range is cut
		// off at its oldest end.
		query.limit(100000);
		query.with(
				Sort.by(
					new Order(Direction.DESC, "createTime")
				)
			);
		return getMongoTemplate().find(query, SysLog.class);
	}
	
	/**
	 * 按设备统计SYSLOG事件
	 */
	@Override
	public Map<String, Long> countSyslogEvent(List<String> deviceIds, Date startTime, Date endTime) {
		// Counts per device over updateTime: documents are matched, then grouped by deviceId, with
		// the count stored as sum. Three matches for "d1" yield {"d1": 3}.
		Map<String, Long> resMap = new HashMap<String, Long>();
		List<Criteria> criterias = new ArrayList<Criteria>();
		if (!Utils.isEmpty(deviceIds)) {
			criterias.add(Criteria.where("deviceId").in(deviceIds));
		}
		if (startTime != null && endTime != null) {
			criterias.add(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			// 开始时间
			if (startTime != null) {
				criterias.add(Criteria.where("updateTime").gte(startTime));
			}
			// 结束时间
			if (endTime != null) {
				criterias.add(Criteria.where("updateTime").lte(endTime));
			}
		}
		Criteria[] criteriaList = new Criteria[criterias.size()];
		// An empty condition list becomes an empty Criteria, which matches every document, since
		// MongoDB rejects an $and with an empty array.
		Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[] {
			Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(criteriaList))),
			Aggregation.group("deviceId").count().as("sum")
		});
		@SuppressWarnings("rawtypes")
		AggregationResults<Map> results = getMongoTemplate().aggregate(aggregation, SysLog.class, Map.class);
		if (results != null) {
			@SuppressWarnings("rawtypes")
			Iterator<Map> iterator = results.iterator();
        	while(iterator.hasNext()) {
        		Map<String, Object> obj = iterator.next();
        		// Documents lacking deviceId form a group whose _id is null, and that group is
        		// dropped. sum is read through toString, so an Integer or a Long result converts
        		// alike.
        		if (obj.get("_id") != null && obj.get("sum") != null) {
        			resMap.put(obj.get("_id").toString(), Long.valueOf(obj.get("sum").toString()));
        		}
        	}
		}
		return resMap;
	}
	
	/**
	 * Removes every document of the listed devices and returns how many were deleted.
	 */
	@Override
	public long deleteByDeviceIds(List<String> deviceIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		DeleteResult rs = getMongoTemplate().remove(query, SysLog.class);
		return rs.getDeletedCount();
	}
	
	/**
	 * Runs as an aggregation pipeline of match, sort, skip and limit on the DView8_SysLog
	 * collection. allowDiskUse lets a large sort spill to disk instead of stopping at the server's
	 * in-memory sort limit. Unlike the Query-based pages, sorts may be null or empty here.
	 */
	@Override
	public List<SysLog> selectPageByDeviceIds(List<String> deviceIds, List<String> severities,
			Boolean isAlarm, Date startTime, Date endTime, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		List<Criteria> criteriaList = new ArrayList<Criteria>();
		if (!Utils.isEmpty(deviceIds)) {
			criteriaList.add(Criteria.where("deviceId").in(deviceIds));
		}
		if (!Utils.isEmpty(severities)) {
			// Severities are matched exactly and case-sensitively by $in, unlike the regex
			// severity filters elsewhere.
			criteriaList.add(Criteria.where("severity").in(severities));
		}
		if (null != isAlarm) {
			if (isAlarm) {
				criteriaList.add(Criteria.where("alarmId").exists(true)
						.andOperator(Criteria.where("alarmId").ne(null),
								Criteria.where("alarmId").ne("")));
			} else {
				Criteria criteria = new Criteria();
				criteriaList.add(criteria.orOperator(
						Criteria.where("alarmId").exists(false),
						Criteria.where("alarmId").is(null), 
						Criteria.where("alarmId").is("")));
			}
		}
		if (startTime != null && endTime != null) {
			criteriaList.add(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				criteriaList.add(Criteria.where("updateTime").gte(startTime));
			}
			if (endTime != null) {
				criteriaList.add(Criteria.where("updateTime").lte(endTime));
			}
		}
		Criteria[] criteria = new Criteria[criteriaList.size()];
		List<Order> orderList = new ArrayList<Order>();
		if (!Utils.isEmpty(sorts)) {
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
		}
		// Skip is computed by hand because the pipeline takes no PageRequest: pageNo 2 with
		// pageSize 50 skips 50 and returns documents 51 to 100 in sort order.
		long skipSum = (pageNo - 1) * pageSize;
		Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[] {
				Aggregation.match(criteriaList.isEmpty() ? new Criteria() : new Criteria().andOperator(criteriaList.toArray(criteria))),
				Aggregation.sort(Sort.by(orderList)),
				Aggregation.skip(skipSum),
				Aggregation.limit(pageSize)
				}).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
			        	
		AggregationResults<SysLog> out = getMongoTemplate().aggregate(
				aggregation, 
				"DView8_SysLog", 
				SysLog.class
		);
		return out.getMappedResults();
	}
	
	/**
	 * Count twin of selectPageByDeviceIds, built as a Query with the same conditions.
	 */
	@Override
	public long countByDeviceIds(List<String> deviceIds, List<String> severities, Boolean isAlarm, Date startTime,
			Date endTime) {
		Query query = new Query();
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (!Utils.isEmpty(severities)) {
			query.addCriteria(Criteria.where("severity").in(severities));
		}
		if (null != isAlarm) {
			if (isAlarm) {
				query.addCriteria(Criteria.where("alarmId").exists(true)
						.andOperator(Criteria.where("alarmId").ne(null),
								Criteria.where("alarmId").ne("")));
			} else {
				Criteria criteria = new Criteria();
				query.addCriteria(criteria.orOperator(
						Criteria.where("alarmId").exists(false),
						Criteria.where("alarmId").is(null), 
						Criteria.where("alarmId").is("")));
			}
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("updateTime").gte(startTime).lte(endTime));
		} else {
			// 开始时间
			if (startTime != null) {
				query.addCriteria(Criteria.where("updateTime").gte(startTime));
			}
			// 结束时间
			if (endTime != null) {
				query.addCriteria(Criteria.where("updateTime").lte(endTime));
			}
		}
		return getMongoTemplate().count(query, SysLog.class);
	}
	
	/**
	 * Writes each SysLog back by its id through the base helper.
	 */
	@Override
	public void updateSysLogs(List<SysLog> syslogs) {
		super.batchUpdateById(syslogs);
	}
	
	/**
	 * The query has no filter and no sort, so up to sum documents are removed with no chosen order
	 * among them.
	 */
	@Override
	public void deleteSysLogs(Integer sum) {
		Query query = new Query();
		query.limit(sum);
		getMongoTemplate().remove(query, SysLog.class);
	}

	/**
	 * Every MongoDB document has an _id, so this counts the whole collection.
	 */
	@Override
	public long countSyslogs() {
		Query query = new Query(Criteria.where("_id").exists(true));
		return getMongoTemplate().count(query, SysLog.class);
	}

	@Override
	public void removeMigrationData() {
		// Removes documents whose _id starts with "000000-" and ends with "-000000", matched
		// case-insensitively.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
		getMongoTemplate().remove(query, SysLog.class);
	}
}
