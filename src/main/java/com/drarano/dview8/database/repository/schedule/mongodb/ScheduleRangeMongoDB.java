/*
 * Stores and looks up ScheduleRange documents in MongoDB through the inherited persistence base
 * and its MongoTemplate. Plain inserts, reads and updates go straight to the base methods, while
 * name, page, count and id lookups build a Query one criterion at a time. queryWithPage and
 * countWithPage read the same queryMap keys with the same rules, so the count matches the full set
 * the pages are cut from; a change to one filter must be mirrored in the other. Whenever a user id
 * is given, records whose userId is "PublicID" match as well.
 */
package com.drarano.dview8.database.repository.schedule.mongodb;

import static org.springframework.data.mongodb.core.query.Criteria.where;

import com.drarano.dview8.common.model.schedule.ScheduleRange;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.schedule.ScheduleRangePersistence;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ScheduleRangeMongoDB extends DViewPersistenceMongoDB<ScheduleRange, String> implements ScheduleRangePersistence {

	@Override
	public void insertOne(ScheduleRange schedule) {
		super.insert(schedule);
	}

	/**
	 * Exact name match. With a non-empty userId the result is limited to that user's records plus
	 * those owned by "PublicID"; with an empty one, ranges of every user with that name are
	 * returned.
	 */
	@Override
	public List<ScheduleRange> queryByName(String name,String userId) {
		Query query = new Query();
		query.addCriteria(where("name").is(name));
		if (!Utils.isEmpty(userId)) {
			List<String> userIds = Lists.newArrayList(userId);
			userIds.add("PublicID");
			query.addCriteria(where("userId").in(userIds));
		}
		return this.getMongoTemplate().find(query, ScheduleRange.class);
	}

	@Override
	public List<ScheduleRange> queryWithPage(Integer pageNo, Integer pageSize, Map<String, String> sorts, Map<String, Object> queryMap) {
		Query query = new Query();
		
		// PageRequest pages are zero-based, so pageNo counts from 1: pageNo 2 with pageSize 20
		// skips 20 records and returns the next 20. A pageNo below 1 gives a negative index, which
		// PageRequest.of rejects.
		query.with(PageRequest.of(pageNo-1, pageSize));
		
		if (!Utils.isEmpty(queryMap)) {
			if (queryMap.get("name") != null) {
				// Case-insensitive substring match: the escaped text is wrapped in .*? and .*, so
				// "lab" finds "Main Lab 2".
				query.addCriteria(where("name").regex(".*?" + escapeSpecialWord((String) queryMap.get("name")) + ".*", "i"));
			}
			// With only one bound, records still in force after the given expirationTime, or
			// already in force by the given effectiveTime, match. With both, the record's whole
			// span must lie inside the given one: for effectiveTime 10 and expirationTime 50, a
			// range running 15 to 40 matches but 15 to 60 does not.
			if (queryMap.get("expirationTime") != null && queryMap.get("effectiveTime") == null) {
				query.addCriteria(where("expirationTime").gte(queryMap.get("expirationTime")));
			}
			if (queryMap.get("effectiveTime") != null && queryMap.get("expirationTime") == null) {
				query.addCriteria(where("effectiveTime").lte(queryMap.get("effectiveTime")));
			}
			
			if (queryMap.get("effectiveTime") != null && queryMap.get("expirationTime") != null) {
				query.addCriteria(where("expirationTime").lte(queryMap.get("expirationTime")));
				query.addCriteria(where("effectiveTime").gte(queryMap.get("effectiveTime")));
			}
			if (queryMap.get("ids") != null) {
				// The value must be a List of String ids; the cast is unchecked.
				query.addCriteria(where("_id").in((List<String>) queryMap.get("ids")));
			}
			if (queryMap.get("description") != null) {
				query.addCriteria(where("description").regex(".*?" + escapeSpecialWord((String) queryMap.get("description")) + ".*", "i"));
			}
			if (queryMap.get("userId") != null) {
				List<String> userIds = Lists.newArrayList((String) queryMap.get("userId"));
				userIds.add("PublicID");
				query.addCriteria(where("userId").in(userIds));
			}
		}
		
		// Each sorts entry becomes one order, taken in the map's iteration order; only "ASC" in
		// any case sorts ascending, and any other value, null included, sorts descending. Without
		// sorts, the most recently updated records come first.
		if (!Utils.isEmpty(sorts)) {
			List<Order> orderList = new ArrayList<>();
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
		} else {
			query.with(new Sort(Direction.DESC, "updateTime"));
		}
		
		
		return this.getMongoTemplate().find(query, ScheduleRange.class);
	}

	/**
	 * Applies the same filters as queryWithPage but no paging or sort, giving the total across all
	 * pages.
	 */
	@Override
	public long countWithPage( Map<String, Object> queryMap) {
		Query query = new Query();
		
		if (!Utils.isEmpty(queryMap)) {
			if (queryMap.get("name") != null) {
				query.addCriteria(where("name").regex(".*?" + escapeSpecialWord((String) queryMap.get("name")) + ".*", "i"));
			}
			if (queryMap.get("expirationTime") != null && queryMap.get("effectiveTime") == null) {
				query.addCriteria(where("expirationTime").gte(queryMap.get("expirationTime")));
			}
			if (queryMap.get("effectiveTime") != null && queryMap.get("expirationTime") == null) {
				query.addCriteria(where("effectiveTime").lte(queryMap.get("effectiveTime")));
			}
			
			if (queryMap.get("effectiveTime") != null && queryMap.get("expirationTime") != null) {
				query.addCriteria(where("expirationTime").lte(queryMap.get("expirationTime")));
				query.addCriteria(where("effectiveTime").gte(queryMap.get("effectiveTime")));
			}
			if (queryMap.get("ids") != null) {
				query.addCriteria(where("_id").in((List<String>) queryMap.get("ids")));
			}
			if (queryMap.get("description") != null) {
				query.addCriteria(where("description").regex(".*?" + escapeSpecialWord((String) queryMap.get("description")) + ".*", "i"));
			}
			if (queryMap.get("userId") != null) {
				List<String> userIds = Lists.newArrayList((String) queryMap.get("userId"));
				userIds.add("PublicID");
				query.addCriteria(where("userId").in(userIds));
			}
		}
		
		return this.getMongoTemplate().count(query, ScheduleRange.class);
	}

	@Override
	public List<ScheduleRange> queryAll() {
		return super.selectAll();
	}

	/**
	 * bean2Map turns the record into a field map, which updateById writes onto the document with
	 * the given id.
	 */
	@Override
	public void modifyById(String id,ScheduleRange record) {
		super.updateById(id,super.bean2Map(record));
	}

	@Override
	public ScheduleRange queryById(String id) {
		return super.selectById(id);
	}

	/**
	 * When Utils.isEmpty reports the list empty no filter is added, so every ScheduleRange
	 * document is returned rather than none.
	 */
	@Override
	public List<ScheduleRange> queryByIds(List<String> scheduleRangeIds) {
		Query query = new Query();
		if (!Utils.isEmpty(scheduleRangeIds)) {
			query.addCriteria(where("_id").in(scheduleRangeIds));
		}
		return this.getMongoTemplate().find(query, ScheduleRange.class);
	}

}
