/*
 * Declares the storage operations for ScheduleRange records: insert, lookups by name and user, by
 * id or by id list, a paged query with a matching count over one parameter map, full listing, and
 * update and delete by id.
 */
package com.drarano.dview8.database.repository.schedule;

import com.drarano.dview8.common.model.schedule.ScheduleRange;

import java.util.List;
import java.util.Map;

public interface ScheduleRangePersistence {

	void insertOne(ScheduleRange insert);

	List<ScheduleRange> queryByName(String name, String userId);

	List<ScheduleRange> queryWithPage(Integer pageNo, Integer pageSize, Map<String, String> sorts,
			Map<String, Object> params);

	long countWithPage(Map<String, Object> params);

	List<ScheduleRange> queryAll();

	void modifyById(String id, ScheduleRange update);

	ScheduleRange queryById(String rangeId);

	ScheduleRange deleteById(String rangeId);

	/**
	 * count all
	 * 
	 * @return
	 */
	long count();
	
	List<ScheduleRange> queryByIds(List<String> scheduleRangeIds);
}
