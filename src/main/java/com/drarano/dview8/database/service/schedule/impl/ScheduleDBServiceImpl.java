/*
 * Implements ScheduleDBService as a Spring service that forwards each call to the injected
 * SchedulePersistence. Before forwarding, it returns null for an empty lookup id, returns an empty
 * list for an empty id list, skips deletion for an empty id and fills in paging defaults for
 * queryWithPage. Every other method passes its arguments through unchanged.
 */
package com.drarano.dview8.database.service.schedule.impl;

import com.beust.jcommander.internal.Lists;
import com.drarano.dview8.common.model.schedule.Schedule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.schedule.SchedulePersistence;
import com.drarano.dview8.database.service.schedule.ScheduleDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleDBServiceImpl implements ScheduleDBService {

    @Autowired
    private SchedulePersistence schedulePersistence;

    @Override
    public void add(Schedule schedule) {
        schedulePersistence.insertOne(schedule);
    }

    @Override
    public Schedule queryById(String id) {
        // An empty id short-circuits to null, so callers get the same result for an empty id as
        // for a record that is not found.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return schedulePersistence.selectById(id);
    }

    @Override
    public long count() {
        return schedulePersistence.count();
    }

    @Override
    public List<Schedule> queryWithPage(Integer page, Integer size, Map<String, String> sorts,
                                        Schedule schedule) {
        // Missing or non-positive paging is normalised to page 1 with size 10, so a call with page
        // 0 and size -5 queries the first ten records.
        if (size == null || size <= 0) {
            size = 10;
        }
        if (page == null || page <= 0) {
            page = 1;
        }
        // With no sort given, results are ordered by updateTime descending; LinkedMap keeps the
        // sort keys in insertion order.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap();
            sorts.put("updateTime", "DESC");
        }
        return schedulePersistence.selectWithPage(page, size, sorts, schedule);
    }

    @Override
    public long countWithPage(Schedule schedule) {
        return schedulePersistence.countWithPage(schedule);
    }

    @Override
    public Schedule modifyById(String id, Schedule schedule) {
        return schedulePersistence.updateById(id, schedule);
    }

    @Override
    public void deleteById(String id) {
        // Deletion is silently skipped for an empty id, whereas modifyById forwards its id without
        // this check.
        if (!Utils.isEmpty(id)) {
            schedulePersistence.deleteById(id);
        }
    }

    @Override
    public List<Schedule> queryAll() {
        return schedulePersistence.queryAll();
    }

    @Override
    public List<Schedule> queryByName(String name, String userId) {
        return schedulePersistence.queryByName(name, userId);
    }

    @Override
    public void adds(List<Schedule> schedules) {
        schedulePersistence.adds(schedules);
    }

    @Override
    public List<Schedule> queryByIds(List<String> scheduleIds) {
        // A fresh empty list is returned without querying when the id list is empty.
        if (Utils.isEmpty(scheduleIds)) {
            return Lists.newArrayList();
        }
        return schedulePersistence.queryByIds(scheduleIds);
    }

    @Override
    public void removeMigrationData() {
        schedulePersistence.removeMigrationData();
    }
}
