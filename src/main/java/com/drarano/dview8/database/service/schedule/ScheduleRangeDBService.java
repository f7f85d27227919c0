/*
 * Declares storage operations for ScheduleRange records, with paging and counting driven by a
 * filter map, plus a helper that expands a weekly time window into concrete dates.
 * ScheduleRangeDBServiceImpl hands the storage calls to ScheduleRangePersistence and computes the
 * date expansion itself.
 */
package com.drarano.dview8.database.service.schedule;

import com.drarano.dview8.common.model.schedule.ScheduleRange;
import com.drarano.dview8.common.model.schedule.StartEndTime;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ScheduleRangeDBService {

    void add(ScheduleRange schedule);

    List<ScheduleRange> queryByName(String name, String userId);

    List<ScheduleRange> queryWithPage(Integer page, Integer size, Map<String, String> sorts,
                                      Map<String, Object> queryMap);

    long countWithPage(Map<String, Object> queryMap);

    void modifyById(String id, ScheduleRange schedule);

    ScheduleRange queryById(String id);

    List<ScheduleRange> queryAll();

    long count();

    ScheduleRange deleteById(String id);

    List<ScheduleRange> queryByIds(List<String> scheduleRangeIds);

    /**
     * Results are appended to scheduleDates rather than returned, so the caller supplies the list
     * to fill.
     */
    void generateScheduleDate(List<StartEndTime> scheduleDates, Date effectiveDate,
                              Date expiredDate, String start, String end, int weekDays, boolean isNotification);
}
