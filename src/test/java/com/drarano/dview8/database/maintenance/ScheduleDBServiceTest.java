/*
 * Tests the schedule stores: schedules, which are named plans with an owner, a periodic plan and
 * effective and expiration times; schedule ranges; and schedule task infos, which tie a schedule
 * to a business object and its related devices. Tests save fixtures built by schedule() and
 * task(), then page, count and filter them by name, owner, time window and status, update them and
 * remove them. generateScheduleDate fills a caller's list with start and end pairs for one weekday
 * between two dates. Steps within a test depend on earlier writes, so reordering them changes the
 * expected ids.
 */
package com.drarano.dview8.database.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.model.schedule.PeriodicPlan;
import com.drarano.dview8.common.model.schedule.Schedule;
import com.drarano.dview8.common.model.schedule.ScheduleRange;
import com.drarano.dview8.common.model.schedule.ScheduleTaskInfo;
import com.drarano.dview8.common.model.schedule.StartEndTime;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.schedule.ScheduleDBService;
import com.drarano.dview8.database.service.schedule.ScheduleRangeDBService;
import com.drarano.dview8.database.service.schedule.ScheduleTaskDBService;

public class ScheduleDBServiceTest extends DataServerTestBase {

    private final ScheduleDBService schedules = bean(ScheduleDBService.class);
    private final ScheduleRangeDBService ranges = bean(ScheduleRangeDBService.class);
    private final ScheduleTaskDBService tasks = bean(ScheduleTaskDBService.class);

    /**
     * Every schedule is open and periodic; expiration comes one second after the effective time,
     * and the update time equals the effective time, which decides paging order.
     */
    private static Schedule schedule(String id, String user, boolean range, long time) {
        Schedule s = new Schedule();
        s.setId(id);
        s.setName(id + " plan");
        s.setUserId(user);
        s.setIsOpen(true);
        s.setIsSinglePlan(false);
        PeriodicPlan plan = new PeriodicPlan();
        plan.setIsRange(range);
        s.setPeriodicPlan(plan);
        s.setEffectiveTime(new Date(time));
        s.setExpirationTime(new Date(time + 1000));
        s.setUpdateTime(new Date(time));
        return s;
    }

    /**
     * The business id is the id plus "-b", which the business lookups below rely on.
     */
    private static ScheduleTaskInfo task(String id, String scheduleId, String status, String device, long time) {
        ScheduleTaskInfo t = new ScheduleTaskInfo();
        t.setId(id);
        t.setScheduleId(scheduleId);
        t.setStatus(status);
        t.setBusinessId(id + "-b");
        t.setBusinessType("Config");
        // Each task is related to the given device and to "sdj-other".
        t.setRealtionDeviceIds(Arrays.asList(device, "sdj-other"));
        t.setCreateTime(new Date(time));
        t.setUpdateTime(new Date(time));
        return t;
    }

    /**
     * Takes the id of any of the three record types; any other object is cast to ScheduleTaskInfo.
     */
    private static List<String> ids(List<?> list) {
        List<String> ids = new ArrayList<>();
        for (Object o : list) {
            ids.add(o instanceof Schedule ? ((Schedule) o).getId()
                    : o instanceof ScheduleRange ? ((ScheduleRange) o).getId() : ((ScheduleTaskInfo) o).getId());
        }
        return ids;
    }

    @Test
    public void schedulesRangesAndTasksJob() throws Exception {
        schedules.add(schedule("sdj-1", "sdj-u1", true, 1000));
        // sdj-2 is owned by "PublicID" yet is returned below for user sdj-u1.
        schedules.adds(Arrays.asList(schedule("sdj-2", "PublicID", false, 2000), schedule("sdj-3", "sdj-u2", true, 3000)));

        Schedule filter = new Schedule();
        filter.setName("SDJ-");
        filter.setUserId("sdj-u1");
        // the user's own schedules and the shared ones, newest first
        assertEquals(Arrays.asList("sdj-2", "sdj-1"), ids(schedules.queryWithPage(null, null, null, filter)));
        // sdj-3 belongs to another user, so two match; the null page arguments above returned
        // both.
        assertEquals(2, schedules.countWithPage(filter));
        PeriodicPlan plan = new PeriodicPlan();
        plan.setIsRange(true);
        filter.setPeriodicPlan(plan);
        // Requiring a range plan drops sdj-2, whose plan is not a range.
        assertEquals(Arrays.asList("sdj-1"), ids(schedules.queryWithPage(1, 5, null, filter)));
        // The empty second argument does not narrow the exact name lookup.
        assertEquals(Arrays.asList("sdj-3"), ids(schedules.queryByName("sdj-3 plan", "")));
        Schedule renamed = schedules.queryById("sdj-1");
        renamed.setDescription("nightly window");
        schedules.modifyById("sdj-1", renamed);
        assertEquals("nightly window", schedules.queryById("sdj-1").getDescription());
        // An empty id returns null.
        assertNull(schedules.queryById(""));
        schedules.deleteById("sdj-3");
        // sdj-3 is deleted, so only two of the three ids are found, in saved order.
        assertEquals(Arrays.asList("sdj-1", "sdj-2"), ids(schedules.queryByIds(Arrays.asList("sdj-1", "sdj-2", "sdj-3"))));

        ScheduleRange range = new ScheduleRange();
        range.setId("sdj-r1");
        range.setName("sdj-r1 range");
        range.setUserId("sdj-u1");
        range.setUpdateTime(new Date(1000));
        ranges.add(range);
        Map<String, Object> rangeFilter = new HashMap<>();
        rangeFilter.put("name", "sdj-r");
        rangeFilter.put("userId", "sdj-u1");
        // Page 0 with size 0 returns every match.
        assertEquals(Arrays.asList("sdj-r1"), ids(ranges.queryWithPage(0, 0, null, rangeFilter)));
        assertEquals(1, ranges.countWithPage(rangeFilter));
        assertNull(ranges.queryById(""));

        // every Wednesday (3) between two dates, with the given times of day
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<StartEndTime> dates = new ArrayList<>();
        // Weekday 3 with false asks for every matching day, so each Wednesday in the two-week span
        // gives one pair, formatted yyyy-MM-dd HH:mm, with the start at 08:00 and the end at
        // 09:30.
        ranges.generateScheduleDate(dates, day.parse("2026-03-01"), day.parse("2026-03-15"), "08:00", "09:30", 3, false);
        assertEquals(2, dates.size());
        assertEquals("2026-03-04 08:00", dates.get(0).getStartTime());
        assertEquals("2026-03-11 09:30", dates.get(1).getEndTime());

        tasks.creates(Arrays.asList(task("sdj-t1", "sdj-1", "1", "sdj-d1", 1000), task("sdj-t2", "sdj-1", "3", "sdj-d1", 2000),
                task("sdj-t3", "sdj-2", "1", "sdj-d2", 3000)));
        tasks.creates(Collections.emptyList());
        // Status "1" narrows sdj-1's two tasks to sdj-t1.
        assertEquals(Arrays.asList("sdj-t1"), ids(tasks.queryByScheduleId("sdj-1", "1")));
        // An empty status counts both of sdj-1's tasks.
        assertEquals(2, tasks.countByScheduleId("sdj-1", ""));
        // sdj-t1 and sdj-t2 relate to sdj-d1; page 1 of size 1 holds sdj-t2 (created 2000) before
        // sdj-t1 (1000), and the total is 2.
        PageUtils<ScheduleTaskInfo> page = tasks.pageScheduleTaskinfoByDeviceId("sdj-d1", 1, 1, null);
        assertEquals(Arrays.asList("sdj-t2"), ids(page.getContent()));
        assertEquals(2, page.getTotal());

        ScheduleTaskInfo done = tasks.queryById("sdj-t1");
        done.setStatus("3");
        // Only the status field named here is written.
        tasks.updateScheculeTasks(Collections.singletonList(done), "status");
        assertEquals(2, tasks.countByScheduleId("sdj-1", "3"));
        assertEquals("sdj-t3", tasks.queryByBusiness("sdj-t3-b", "Config").getId());
        // The task is found by business id and type, so sdj-t3 is removed.
        tasks.removeScheduleTask("sdj-t3-b", "Config");
        assertNull(tasks.queryById("sdj-t3"));
    }

    @Test
    public void timeWindowTodayAndTaskRemovalRules() {
        schedules.adds(Arrays.asList(schedule("sdr-1", "sdr-u", false, 10_000), schedule("sdr-2", "sdr-u", false, 20_000)));
        Schedule window = new Schedule();
        window.setName("sdr-");
        window.setUserId("sdr-u");
        window.setEffectiveTime(new Date(15_000));
        // With only an effective time of 15000, just sdr-1 (10000 to 11000) matches.
        assertEquals(Arrays.asList("sdr-1"), ids(schedules.queryWithPage(1, 10, null, window)));
        window.setExpirationTime(new Date(25_000));
        // Adding an expiration time of 25000 leaves only sdr-2, whose 20000 to 21000 span lies
        // inside 15000 to 25000.
        assertEquals(Arrays.asList("sdr-2"), ids(schedules.queryWithPage(1, 10, null, window)));
        window.setEffectiveTime(null);
        window.setExpirationTime(new Date(11_000));
        // An expiration time of 11000 alone still matches both schedules.
        assertEquals(2, schedules.countWithPage(window));
        // An empty id list returns an empty list.
        assertEquals(0, schedules.queryByIds(Collections.emptyList()).size());

        // in notification mode only today's pair is kept
        Date today = new Date();
        // getDayOfWeek runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0 while Wednesday
        // stays 3.
        int weekDay = java.time.LocalDate.now().getDayOfWeek().getValue() % 7;
        List<StartEndTime> dates = new ArrayList<>();
        // Today's weekday recurs every 7 days across the 28-day span, yet notification mode keeps
        // only today's pair.
        ranges.generateScheduleDate(dates, new Date(today.getTime() - 14 * 86_400_000L), new Date(today.getTime() + 14 * 86_400_000L),
                "00:00", "23:59", weekDay, true);
        assertEquals(1, dates.size());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today) + " 00:00", dates.get(0).getStartTime());

        // The task has no schedule and an id made of the device and a port; removePoeSchedules
        // with sdr-d9 removes it.
        ScheduleTaskInfo poe = task("sdr-d9#port1", null, "1", "sdr-d9", 1000);
        ScheduleTaskInfo dated = task("sdr-t2", "sdr-1", "2", "sdr-d8", 2000);
        dated.setSpecificDate(new Date(2000));
        tasks.creates(Arrays.asList(poe, dated, task("sdr-t3", "sdr-1", "2", "sdr-d8", 3000)));
        // Only sdr-t2 has a specific date, so sdr-t3, which has the same status "2", is left out.
        assertEquals(Arrays.asList("sdr-t2"), ids(tasks.queryAllBySpecificDate("2")));
        // Page 2 of size 1 over the two ids holds sdr-t2 (2000), the older one, and the total is
        // 2.
        PageUtils<ScheduleTaskInfo> page = tasks.pageScheduleTaskinfoByIds(Arrays.asList("sdr-t2", "sdr-t3"), 2, 1, null);
        assertEquals(Arrays.asList("sdr-t2"), ids(page.getContent()));
        assertEquals(2, page.getTotal());
        tasks.removePoeSchedules(Arrays.asList("sdr-d9"));
        assertNull(tasks.queryById("sdr-d9#port1"));
        tasks.removeScheduleTasksByBusinessIds(Arrays.asList("sdr-t2-b"));
        tasks.removeScheduleTasks(Arrays.asList("sdr-t3"));
        // One task removed by business id and one by id leave sdr-1 with none; a null status
        // counts every task.
        assertEquals(0, tasks.countByScheduleId("sdr-1", null));
    }

    @Test
    public void updateWithNoFieldNameOrNoIdChangesNothing() {
        tasks.creates(Arrays.asList(task("sdu-t1", "sdu-1", "1", "sdu-d1", 1000)));
        ScheduleTaskInfo changed = tasks.queryById("sdu-t1");
        changed.setStatus("3");
        // With no field names the update writes nothing, and a task with a null id matches
        // nothing, so the status stays "1".
        tasks.updateScheculeTasks(Collections.singletonList(changed));
        tasks.updateScheculeTasks(Collections.singletonList(task(null, "sdu-1", "3", "sdu-d1", 1000)), "status");
        assertEquals(1, tasks.countByScheduleId("sdu-1", "1"));
        tasks.removeScheduleTasks(Arrays.asList("sdu-t1"));
        assertEquals(0, tasks.countByScheduleId("sdu-1", null));
    }
}
