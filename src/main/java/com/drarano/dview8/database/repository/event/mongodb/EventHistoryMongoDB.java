/*
 * Stores and queries archived event history in MongoDB through the shared base persistence class.
 * Single and batch inserts, deletes and lookups delegate to the base class. The query methods
 * build a Spring Data Query from whichever filters are given and run it on the base class's
 * MongoTemplate. List methods page with a 1-based page number and sort by newest archiveTime
 * first. Each count method rebuilds its list's filter without paging so that totals line up with
 * the pages. An event is outside any alarm when alarmId is missing, null or empty.
 */
package com.drarano.dview8.database.repository.event.mongodb;

import com.drarano.dview8.common.model.event.EventHistory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.event.EventHistoryPersistence;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class EventHistoryMongoDB extends DViewPersistenceMongoDB<EventHistory, String> implements EventHistoryPersistence {

	@Override
	public void insertEventHistory(EventHistory eventHistory) {
		super.insert(eventHistory);
	}

	@Override
	public void deleteEventHistoryByid(String eventHistoryId) {
		super.deleteById(eventHistoryId);
	}

	@Override
	public EventHistory selectEventHistoryByid(String eventHistoryId) {
		return super.selectById(eventHistoryId);
	}

	/**
	 * Filters by level, archiveTime window, device and template id lists, and message text, each
	 * applied only when given. When Utils.isEmpty reports a list empty, no filter is added, so the
	 * query matches everything rather than nothing.
	 */
	@Override
	public List<EventHistory> selectEventHistoryBy(List<String> deviceIds, List<String> templateIds, String message,
			String level, Date beginTime, Date endTime, Integer pageNo, Integer pageSize) {
		Query query = new Query();
		// pageNo is 1-based, so pageNo 3 with pageSize 20 skips 40 documents and returns up to 20.
		// PageRequest.of rejects a negative index, so pageNo 0 throws, and a null pageNo fails on
		// unboxing.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		
		// Both bounds go on one Criteria because Query.addCriteria rejects a second criterion on
		// the same key. With only one bound, a single gte or lte is added.
		if (beginTime != null && endTime != null) {
			query.addCriteria(Criteria.where("archiveTime").gte(beginTime).lte(endTime));
		} else {
			if (beginTime != null) {
				query.addCriteria(Criteria.where("archiveTime").gte(beginTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("archiveTime").lte(endTime));
			}
		}
		if (!Utils.isEmpty(deviceIds)) {
			query.addCriteria(Criteria.where("deviceId").in(deviceIds));
		}
		if (!Utils.isEmpty(templateIds)) {
			query.addCriteria(Criteria.where("templateId").in(templateIds));
		}
		if (!Utils.isEmpty(message)) {
			// Pattern.quote makes the text match literally, so "cpu+" finds "High CPU+ load"
			// regardless of case, and the surrounding wildcards make it a substring match.
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		// MongoDB applies the sort before skip and limit whatever the order of these with calls,
		// so page 1 holds the newest archived events.
		query.with(new Sort(Sort.Direction.DESC, "archiveTime"));
		return getMongoTemplate().find(query, EventHistory.class);
	}

	@Override
	public void insertMatchEventHistory(List<EventHistory> eventHistorys) {
		super.batchInsert(eventHistorys);
	}

	@Override
	public void deleteMatchEventHistory(List<String> eventHistoryIds) {
		super.deleteAll(eventHistoryIds);
	}

	/**
	 * With an empty alarmId no alarm filter is added, and every history record is paged.
	 */
	@Override
	public List<EventHistory> selectEventHistoryPageByAlarm(String alarmId, Integer pageNo, Integer pageSize) {
		Query query = new Query();
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		query.with(new Sort(Sort.Direction.DESC, "archiveTime"));
		return getMongoTemplate().find(query, EventHistory.class);
	}

	/**
	 * Counts with the same filter as selectEventHistoryPageByAlarm, so an empty alarmId counts the
	 * whole collection.
	 */
	@Override
	public Long countEventHistoryByAlarm(String alarmId) {
		Query query = new Query();
		if (!Utils.isEmpty(alarmId)) {
			query.addCriteria(Criteria.where("alarmId").is(alarmId));
		}
		return getMongoTemplate().count(query, EventHistory.class);
	}

	@Override
	public List<EventHistory> selectNoAlarmByDevice(String deviceId, String level, String detailedType, String message,
			Date dateTime, Integer pageNo, Integer pageSize) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		// The $or covers a missing field, an explicit null and an empty string, since any of these
		// marks an event not archived into an alarm.
		query.addCriteria(criteria.orOperator(Criteria.where("alarmId").exists(false),
				Criteria.where("alarmId").is(null), Criteria.where("alarmId").is("")));
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		if (!Utils.isEmpty(detailedType)) {
			// detailedType is matched against the stored monitorType field.
			query.addCriteria(Criteria.where("monitorType").is(detailedType));
		}
		if (!Utils.isEmpty(message)) {
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		if (dateTime != null) {
			// dateTime is only an upper bound: it keeps events archived at or before it.
			query.addCriteria(Criteria.where("archiveTime").lte(dateTime));
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		query.with(new Sort(Sort.Direction.DESC, "archiveTime"));

		return getMongoTemplate().find(query, EventHistory.class);
	}

	/**
	 * Keeps the same filters as selectNoAlarmByDevice so the count matches its pages. It adds no
	 * skip or limit.
	 */
	@Override
	public Long countNoAlarmByDevice(String deviceId, String level, String detailedType, String message,
			Date dateTime) {
		Query query = new Query();
		Criteria criteria = new Criteria();
		query.addCriteria(criteria.orOperator(Criteria.where("alarmId").exists(false),
				Criteria.where("alarmId").is(null), Criteria.where("alarmId").is("")));
		if (!Utils.isEmpty(deviceId)) {
			query.addCriteria(Criteria.where("deviceId").is(deviceId));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		if (!Utils.isEmpty(detailedType)) {
			query.addCriteria(Criteria.where("monitorType").is(detailedType));
		}
		if (!Utils.isEmpty(message)) {
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		if (dateTime != null) {
			query.addCriteria(Criteria.where("archiveTime").lte(dateTime));
		}

		query.with(new Sort(Sort.Direction.DESC, "archiveTime"));

		return getMongoTemplate().count(query, EventHistory.class);
	}

	/**
	 * Each filter applies only when given. type maps to monitorType, and name and ip must equal
	 * deviceName and deviceIp exactly, unlike message, which is a substring match.
	 */
	@Override
	public List<EventHistory> selectEventHistoryByPage(String type, String name, String ip, String siteId, String networkId, String message,
			String level, String deviceCategory, Boolean isAlarm, Date startTime, Date endTime, Integer pageNo,
			Integer pageSize) {
		Query query = new Query();
		if (!Utils.isEmpty(type)) {
			query.addCriteria(Criteria.where("monitorType").is(type));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("deviceName").is(name));
		}
		if (!Utils.isEmpty(ip)) {
			query.addCriteria(Criteria.where("deviceIp").is(ip));
		}
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(message)) {
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		if (!Utils.isEmpty(deviceCategory)) {
			query.addCriteria(Criteria.where("deviceCategory").is(deviceCategory));
		}
		if (isAlarm != null) {
			// As in selectNoAlarmByDevice, a record has no alarm when alarmId is missing, null or "".
			// Matching null also matches a missing field.
			query.addCriteria(isAlarm ? Criteria.where("alarmId").nin(null, "")
					: Criteria.where("alarmId").in(null, ""));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("archiveTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("archiveTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("archiveTime").lte(endTime));
			}
		}
		query.with(PageRequest.of(pageNo - 1, pageSize));
		query.with(new Sort(Sort.Direction.DESC, "archiveTime"));
		return getMongoTemplate().find(query, EventHistory.class);
	}

	/**
	 * Rebuilds the filter of selectEventHistoryByPage without paging. A change to either method's
	 * filters needs the same change in the other, or totals will disagree with the pages.
	 */
	@Override
	public Long countEventHistoryByPage(String type, String name, String ip, String siteId, String networkId, String message,
			String level, String deviceCategory, Boolean isAlarm, Date startTime, Date endTime) {
		Query query = new Query();
		if (!Utils.isEmpty(type)) {
			query.addCriteria(Criteria.where("monitorType").is(type));
		}
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("deviceName").is(name));
		}
		if (!Utils.isEmpty(ip)) {
			query.addCriteria(Criteria.where("deviceIp").is(ip));
		}
		if (!Utils.isEmpty(siteId)) {
			query.addCriteria(Criteria.where("siteId").is(siteId));
		}
		if (!Utils.isEmpty(networkId)) {
			query.addCriteria(Criteria.where("networkId").is(networkId));
		}
		if (!Utils.isEmpty(message)) {
			query.addCriteria(Criteria.where("message").regex(".*?" + Pattern.quote(message) + ".*", "i"));
		}
		if (!Utils.isEmpty(deviceCategory)) {
			query.addCriteria(Criteria.where("deviceCategory").is(deviceCategory));
		}
		// true needs a non-empty alarmId, and false takes a missing, null or empty one, as in the
		// listing.
		if (isAlarm != null) {
			query.addCriteria(isAlarm ? Criteria.where("alarmId").nin(null, "")
					: Criteria.where("alarmId").in(null, ""));
		}
		if (startTime != null && endTime != null) {
			query.addCriteria(Criteria.where("archiveTime").gte(startTime).lte(endTime));
		} else {
			if (startTime != null) {
				query.addCriteria(Criteria.where("archiveTime").gte(startTime));
			}
			if (endTime != null) {
				query.addCriteria(Criteria.where("archiveTime").lte(endTime));
			}
		}
		return getMongoTemplate().count(query, EventHistory.class);
	}

	/**
	 * An empty level adds no filter, so the result is the size of the whole collection.
	 */
	@Override
	public Long countEventHistoryByLevel(String level) {
		Query query = new Query();
		if (!Utils.isEmpty(level)) {
			query.addCriteria(Criteria.where("level").is(level));
		}
		return getMongoTemplate().count(query, EventHistory.class);
	}

}
