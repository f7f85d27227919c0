/*
 * Implements ScheduleRangeDBService as a Spring service. The storage methods forward to the
 * injected ScheduleRangePersistence, with paging defaults in queryWithPage and an empty-id guard
 * in queryById. generateScheduleDate is computed locally: it walks day by day from the effective
 * date to the expired date, keeps the days whose weekday matches weekDays, and appends a start/end
 * pair built from that day's date and the given time strings.
 */
package com.drarano.dview8.database.service.schedule.impl;

import com.drarano.dview8.common.model.schedule.ScheduleRange;
import com.drarano.dview8.common.model.schedule.StartEndTime;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.schedule.ScheduleRangePersistence;
import com.drarano.dview8.database.service.schedule.ScheduleRangeDBService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleRangeDBServiceImpl implements ScheduleRangeDBService {

    @Autowired
    private ScheduleRangePersistence scheduleRangePersistence;

    @Override
    public void add(ScheduleRange schedule) {
        scheduleRangePersistence.insertOne(schedule);
    }

    @Override
    public List<ScheduleRange> queryByName(String name, String userId) {
        List<ScheduleRange> list = scheduleRangePersistence.queryByName(name, userId);
        return list;
    }

    @Override
    public List<ScheduleRange> queryWithPage(Integer page, Integer size, Map<String, String> sorts,
                                             Map<String, Object> queryMap) {
        // A page or size that is null or below 1 falls back to page 1 with size 10, and an empty
        // sort map becomes updateTime descending.
        if (size == null || size <= 0) {
            size = 10;
        }
        if (page == null || page <= 0) {
            page = 1;
        }
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap();
            sorts.put("updateTime", "DESC");
        }
        return scheduleRangePersistence.queryWithPage(page, size, sorts, queryMap);
    }

    @Override
    public long countWithPage(Map<String, Object> queryMap) {
        return scheduleRangePersistence.countWithPage(queryMap);
    }

    @Override
    public List<ScheduleRange> queryAll() {
        return scheduleRangePersistence.queryAll();
    }

    @Override
    public long count() {
        return scheduleRangePersistence.count();
    }

    @Override
    public void modifyById(String id, ScheduleRange schedule) {
        scheduleRangePersistence.modifyById(id, schedule);
    }

    @Override
    public ScheduleRange queryById(String id) {
        // Only this lookup guards against an empty id; deleteById and queryByIds forward their
        // arguments as given.
        if (Utils.isEmpty(id)) {
            return null;
        }
        return scheduleRangePersistence.queryById(id);
    }

    @Override
    public ScheduleRange deleteById(String id) {
        return scheduleRangePersistence.deleteById(id);
    }

    @Override
    public List<ScheduleRange> queryByIds(List<String> scheduleRangeIds) {
        return scheduleRangePersistence.queryByIds(scheduleRangeIds);
    }

    @Override
    public void generateScheduleDate(List<StartEndTime> scheduleDates, Date effectiveDate, Date expiredDate,
                                     String start, String end, int weekDays, boolean isNotification) {
        Calendar cal = Calendar.getInstance();
        // Today is formatted and reparsed with the same Utils pair as each loop day, so the later
        // millisecond comparison sees both dates after the same round trip.
        String curentDate = Utils.convertDate2String(new Date());
        Date nowDate = Utils.string2Date(curentDate);
        // The comparison uses full timestamps and includes expiredDate. Each pass moves cal
        // forward one day, and its time becomes the next date. If effectiveDate is after
        // expiredDate, nothing is added.
        for (Date date = effectiveDate; date.compareTo(expiredDate) <= 0; date = cal.getTime()) {
            cal.setTime(date);
            String dateStr = Utils.convertDate2String(date);
            Date dateStrTemp = Utils.string2Date(dateStr);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
            // Sunday through 6 for Saturday. For example, weekDays 1 selects Mondays, and a range
            // from one Sunday to the next yields one entry.
            if (cal.get(Calendar.DAY_OF_WEEK) - 1 == weekDays) {
                String dateTemp = Utils.dateToString(date);
                String startDate = dateTemp + " " + start;
                String endDate = dateTemp + " " + end;
                StartEndTime startEndTime = new StartEndTime();
                startEndTime.setStartTime(startDate);
                startEndTime.setEndTime(endDate);
                if (isNotification) {
                    // With isNotification set, a matching day is kept only when it falls on
                    // today's date.
                    if (nowDate.getTime() == dateStrTemp.getTime()) {
                        scheduleDates.add(startEndTime);
                    }
                } else {
                    scheduleDates.add(startEndTime);
                }
            }
            cal.add(Calendar.DATE, 1);
        }
    }

}
