/*
 * Persists Schedule documents in MongoDB on top of the inherited DViewPersistenceMongoDB helpers.
 * The paged search and its count build the same optional filters from a sample Schedule, where
 * each set field adds one criterion, so a caller can pair a page with its total. selectWithPage
 * also adds paging and ordering. Lookups by user id also return records owned by "PublicID". The
 * other methods are direct finds and removes, or calls to the inherited insert, batch insert,
 * select-all and update helpers.
 */
package com.drarano.dview8.database.repository.schedule.mongodb;

import com.drarano.dview8.common.model.schedule.PeriodicPlan;
import com.drarano.dview8.common.model.schedule.Schedule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.schedule.SchedulePersistence;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ScheduleMongoDB extends DViewPersistenceMongoDB<Schedule, String> implements SchedulePersistence {


	@Override
	public void insertOne(Schedule schedule) {
		super.insert(schedule);
	}

	@Override
	public List<Schedule> selectWithPage(Integer pageNo, Integer pageSize, Map<String, String> sorts, Schedule schedule) {
		Query query = new Query();
		
		// pageNo is 1-based: pageNo 1 with pageSize 20 becomes PageRequest page 0, skipping
		// nothing and returning up to 20; a pageNo below 1 makes PageRequest.of throw.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		if (schedule != null) {
			// Name only needs to be non-null, so an empty name yields ".*?.*" and matches any
			// string value, while description is skipped when empty; both match the text anywhere,
			// ignoring case, after escapeSpecialWord.
			if (schedule.getName() != null) {
				query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(schedule.getName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(schedule.getDescription())) {
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(schedule.getDescription()) + ".*", "i"));
			}
			if (schedule.getIsOpen() != null) {
				query.addCriteria(Criteria.where("isOpen").is(schedule.getIsOpen()));
			}
			if (schedule.getIsSinglePlan() != null) {
				query.addCriteria(Criteria.where("isSinglePlan").is(schedule.getIsSinglePlan()));
			}
			if (schedule.getPeriodicPlan() != null) {
				PeriodicPlan periodicPlan  = schedule.getPeriodicPlan();
				if (periodicPlan.getIsRange() != null) {
					query.addCriteria(Criteria.where("periodicPlan.isRange").is(periodicPlan.getIsRange()));
				}
				
			}
			// With one bound, expiration T keeps schedules expiring at or after T, and effective T
			// keeps those starting at or before T; with both, only schedules whose whole window
			// lies inside [effective, expiration] match.
			if (schedule.getExpirationTime() != null && schedule.getEffectiveTime() == null) {
				query.addCriteria(Criteria.where("expirationTime").gte(schedule.getExpirationTime()));
			}
			if (schedule.getEffectiveTime() != null && schedule.getExpirationTime() == null) {
				query.addCriteria(Criteria.where("effectiveTime").lte(schedule.getEffectiveTime()));
			}
			if (schedule.getExpirationTime() != null && schedule.getEffectiveTime() != null) {
				query.addCriteria(Criteria.where("expirationTime").lte(schedule.getExpirationTime()));
				query.addCriteria(Criteria.where("effectiveTime").gte(schedule.getEffectiveTime()));
			}
			// A user filter also admits shared records stored under "PublicID".
			if (schedule.getUserId() != null) {
				List<String> userIds = Lists.newArrayList();
				userIds.add(schedule.getUserId());
				userIds.add("PublicID");
				query.addCriteria(Criteria.where("userId").in(userIds));
			}
			
		}
		
		// Map iteration order sets the sort priority. "ASC" in any case sorts ascending, and every
		// other value, null included, sorts descending. With no sorts, the newest updateTime comes
		// first.
		if (!Utils.isEmpty(sorts)) {
			List<Sort.Order> orderList = new ArrayList<>();
			Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
			Sort.Order order = null;
			while(it.hasNext()){
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC, key);
				} else {
					order = new Sort.Order(Sort.Direction.DESC, key);
				}
				orderList.add(order);
			}
			
			query.with(Sort.by(orderList));
		} else {
			query.with(new Sort(Sort.Direction.DESC, "updateTime"));
		}
		
		
		return getMongoTemplate().find(query, Schedule.class);
	}

	@Override
	public long countWithPage(Schedule schedule) {
		Query query = new Query();
		
		// Same criteria as selectWithPage, without paging or sort; a change to one filter must be
		// made in both so totals agree with the pages.
		if (schedule != null) {
			if (schedule.getName() != null) {
				query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(schedule.getName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(schedule.getDescription())) {
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(schedule.getDescription()) + ".*", "i"));
			}
			if (schedule.getIsOpen() != null) {
				query.addCriteria(Criteria.where("isOpen").is(schedule.getIsOpen()));
			}
			if (schedule.getIsSinglePlan() != null) {
				query.addCriteria(Criteria.where("isSinglePlan").is(schedule.getIsSinglePlan()));
			}
			if (schedule.getPeriodicPlan() != null) {
				PeriodicPlan periodicPlan  = schedule.getPeriodicPlan();
				if (periodicPlan.getIsRange() != null) {
					query.addCriteria(Criteria.where("periodicPlan.isRange").is(periodicPlan.getIsRange()));
				}
				
			}
			if (schedule.getExpirationTime() != null && schedule.getEffectiveTime() == null) {
				query.addCriteria(Criteria.where("expirationTime").gte(schedule.getExpirationTime()));
			}
			if (schedule.getEffectiveTime() != null && schedule.getExpirationTime() == null) {
				query.addCriteria(Criteria.where("effectiveTime").lte(schedule.getEffectiveTime()));
			}
			if (schedule.getExpirationTime() != null && schedule.getEffectiveTime() != null) {
				query.addCriteria(Criteria.where("expirationTime").lte(schedule.getExpirationTime()));
				query.addCriteria(Criteria.where("effectiveTime").gte(schedule.getEffectiveTime()));
			}
			if (schedule.getUserId() != null) {
				List<String> userIds = Lists.newArrayList();
				userIds.add(schedule.getUserId());
				userIds.add("PublicID");
				query.addCriteria(Criteria.where("userId").in(userIds));
			}
			
		}
		return getMongoTemplate().count(query, Schedule.class);
	}
	
	@Override
	public List<Schedule> queryAll() {
		return super.selectAll();
	}

	@Override
	public List<Schedule> queryByName(String name,String userId) {
		Query query = new Query();
		query.addCriteria(Criteria.where("name").is(name));
		
		// The name must match exactly; an empty userId leaves out the owner filter, so same-named
		// schedules of every owner are returned.
		if (!Utils.isEmpty(userId)) {
			List<String> userIds = Lists.newArrayList(userId);
			userIds.add("PublicID");
			
			query.addCriteria(Criteria.where("userId").in(userIds));
		}
		
		return getMongoTemplate().find(query, Schedule.class);
	}

	@Override
	public List<Schedule> queryByIds(List<String> scheduleIds) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").in(scheduleIds));
		return getMongoTemplate().find(query, Schedule.class);
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Removes every schedule whose _id starts with "000000-" and ends with "-000000", ignoring
		// case.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, Schedule.class);
	}

	@Override
	public void adds(List<Schedule> schedules) {
		batchInsert(schedules);
	}

	@Override
	public Schedule updateById(String id, Schedule bean) {
		// Converts the bean to a field map with the inherited bean2Map and returns what the
		// inherited updateById returns.
		return super.updateById(id, super.bean2Map(bean));
	}
}
