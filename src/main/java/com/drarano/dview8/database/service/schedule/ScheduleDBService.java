/*
 * Declares the storage operations for Schedule records: single and batch inserts, lookups by id,
 * by ids, by name with user id or all at once, paged queries with a matching count, update, delete
 * and removal of migration data. ScheduleDBServiceImpl implements each one by handing it to
 * SchedulePersistence.
 */
package com.drarano.dview8.database.service.schedule;

import com.drarano.dview8.common.model.schedule.Schedule;

import java.util.List;
import java.util.Map;

public interface ScheduleDBService {

    void add(Schedule schedule);

    Schedule queryById(String id);

    long count();

    List<Schedule> queryWithPage(Integer page, Integer size, Map<String, String> sorts,
                                 Schedule schedule);

    long countWithPage(Schedule schedule);

    Schedule modifyById(String id, Schedule schedule);

    void deleteById(String id);

    List<Schedule> queryAll();

    List<Schedule> queryByName(String name, String userId);

    void adds(List<Schedule> schedules);

    List<Schedule> queryByIds(List<String> scheduleIds);

    void removeMigrationData();
}
