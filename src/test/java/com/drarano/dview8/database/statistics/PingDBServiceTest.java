/*
 * Exercises the ping statistics services against the test data server. Raw PingHour rows go in and
 * are read back through range, newest and top-N queries. The handle...DataMerge calls then merge
 * them upward into the day, week, month and quarter tables. Times are whole-minute offsets from T,
 * chosen so that each run time falls just after a merge window closes and each window holds a
 * known set of rows. Each test uses its own id prefix and its queries filter on those device ids,
 * so rows left by other tests do not enter its counts.
 */
package com.drarano.dview8.database.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;
import com.drarano.dview8.common.model.monitor.PingMonth;
import com.drarano.dview8.common.model.monitor.PingQuarter;
import com.drarano.dview8.common.model.monitor.PingWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.statistics.PingDayDBService;
import com.drarano.dview8.database.service.statistics.PingHourDBService;
import com.drarano.dview8.database.service.statistics.PingMonthDBService;
import com.drarano.dview8.database.service.statistics.PingQuarterDBService;
import com.drarano.dview8.database.service.statistics.PingWeekDBService;

public class PingDBServiceTest extends DataServerTestBase {

    /** 2030-01-01T00:00:00Z, a quarter-hour, half-hour and two-hour boundary. */
    static final long T = 1893456000000L;
    /**
     * One minute in milliseconds; every offset below is a multiple of it.
     */
    static final long MIN = 60000L;

    /**
     * JUnit 4 builds a new instance for each test method, so each test fetches these services
     * afresh through bean.
     */
    private final PingHourDBService hour = bean(PingHourDBService.class);
    private final PingDayDBService day = bean(PingDayDBService.class);
    private final PingWeekDBService week = bean(PingWeekDBService.class);
    private final PingMonthDBService month = bean(PingMonthDBService.class);
    private final PingQuarterDBService quarter = bean(PingQuarterDBService.class);

    /**
     * Builds a raw ping sample. A responseTime of 0 is how these tests mark a failed ping, and the
     * range and merge queries below treat such a ping as offline.
     */
    static PingHour ping(String id, String dev, double rt, long time) {
        PingHour p = new PingHour();
        p.setPingId(id);
        p.setDeviceId(dev);
        p.setResponseTime(rt);
        p.setCreateTime(new Date(time));
        return p;
    }

    /**
     * Fills the shared roll-up fields on a PingDay, PingWeek, PingMonth or PingQuarter and returns
     * the same object, so the result can go straight to add. Each type is cast on its own branch,
     * and anything that is not one of the first three reaches the PingQuarter cast.
     */
    static <P> P rollUp(P p, String id, String dev, long avg, int pings, int online, long time) {
        if (p instanceof PingDay) {
            PingDay d = (PingDay) p;
            d.setPingId(id); d.setDeviceId(dev); d.setResponseTimeAvg(avg); d.setPingCount(pings); d.setOnlineCount(online); d.setCreateTime(new Date(time));
        } else if (p instanceof PingWeek) {
            PingWeek d = (PingWeek) p;
            d.setPingId(id); d.setDeviceId(dev); d.setResponseTimeAvg(avg); d.setPingCount(pings); d.setOnlineCount(online); d.setCreateTime(new Date(time));
        } else if (p instanceof PingMonth) {
            PingMonth d = (PingMonth) p;
            d.setPingId(id); d.setDeviceId(dev); d.setResponseTimeAvg(avg); d.setPingCount(pings); d.setOnlineCount(online); d.setCreateTime(new Date(time));
        } else {
            PingQuarter d = (PingQuarter) p;
            d.setPingId(id); d.setDeviceId(dev); d.setResponseTimeAvg(avg); d.setPingCount(pings); d.setOnlineCount(online); d.setCreateTime(new Date(time));
        }
        return p;
    }

    /**
     * Registers devices in network ping-net with run type 1. The merge test calls it first and
     * expects handleHourDataMerge to report these device ids.
     */
    static void devices(String... ids) {
        List<Device> list = new ArrayList<>();
        for (String id : ids) {
            Device d = new Device();
            d.setId(id);
            d.setNetworkId("ping-net");
            d.setDeviceRunType("1");
            list.add(d);
        }
        bean(DeviceDBService.class).createDevices(list);
    }

    @Test
    public void pingHourJob() {
        // ph-d1 gets a success, a failure (0) and a success, five minutes apart. ph-d2 gets one
        // row here and one more through addDevicePingStatusOneHour.
        hour.adds(Arrays.asList(ping("ph-1", "ph-d1", 10, T), ping("ph-2", "ph-d1", 0, T + 5 * MIN),
                ping("ph-3", "ph-d1", 30, T + 10 * MIN), ping("ph-4", "ph-d2", 20, T + 5 * MIN)));
        hour.addDevicePingStatusOneHour(ping("ph-5", "ph-d2", 40, T + 10 * MIN));
        // An empty list is expected to be accepted without error.
        hour.adds(Collections.emptyList());

        // The per-device series keeps failed pings and comes back in time order: 10, 0, 30.
        List<PingHour> series = hour.queryResponseTimeByDevice("ph-d1", new Date(T), new Date(T + 10 * MIN));
        assertEquals(Arrays.asList(10.0, 0.0, 30.0), rts(series));
        // A null device id yields null, not an empty list.
        assertNull(hour.queryResponseTimeByDevice(null, new Date(T), new Date(T + MIN)));
        // failed pings (responseTime 0) are left out of the time-range query
        assertEquals(2, hour.queryResponseTime(Arrays.asList("ph-d1", "ph-d2"), new Date(T), new Date(T + 5 * MIN)).size());
        // The newest ph-d1 row is ph-3 at T+10min, hence 30.
        assertEquals(Double.valueOf(30), hour.queryNewestPingByDeviceId("ph-d1").getResponseTime());
        // true asks for the highest response time first; over [T, T+10min] that is ph-5 of ph-d2
        // at 40.
        List<PingHour> top = hour.queryResponseTimeTopN(Arrays.asList("ph-d1", "ph-d2"), true, new Date(T), new Date(T + 10 * MIN), 1);
        assertEquals("ph-d2", top.get(0).getDeviceId());
        assertEquals(Double.valueOf(40), top.get(0).getResponseTime());
        // An empty device list with a null end date gives an empty result rather than null.
        assertEquals(0, hour.queryHourResponseTimeTopN(Collections.emptyList(), true, new Date(T), null, 5).size());

        // Removal is by device: afterwards ph-d1 has no rows, while ph-d2 keeps ph-4 and ph-5.
        hour.removeByDeviceIds(Arrays.asList("ph-d1"));
        assertEquals(0, hour.queryResponseTime(Arrays.asList("ph-d1"), new Date(T), new Date(T + 10 * MIN)).size());
        assertEquals(2, hour.queryResponseTime(Arrays.asList("ph-d2"), new Date(T), new Date(T + 10 * MIN)).size());
    }

    @Test
    public void pingDayToQuarterJob() {
        // All roll-up rows of this test lie in [t, t+2min], inside every query range below.
        long t = T + 100 * MIN;
        day.add(rollUp(new PingDay(), "pd-1", "pd-d1", 10, 4, 4, t));
        day.add(rollUp(new PingDay(), "pd-2", "pd-d1", 30, 4, 3, t + 2 * MIN));
        day.add(rollUp(new PingDay(), "pd-3", "pd-d2", 20, 4, 0, t + MIN));
        // A null row is expected to be ignored.
        day.add(null);
        assertEquals(2, day.queryResponseTimeByDevice("pd-d1", new Date(t - 1), new Date(t + 5 * MIN)).size());
        assertNull(day.queryResponseTimeByDevice(null, new Date(t), new Date(t + 5 * MIN)));
        // days without an online ping are not counted
        assertEquals(2, day.countResponseTimeByDevice("pd-d1", new Date(t - 1), new Date(t + 5 * MIN)));
        // pd-3 has onlineCount 0, so pd-d2 counts 0 even though its row exists; queryBydeviceId
        // still finds it.
        assertEquals(0, day.countResponseTimeByDevice("pd-d2", new Date(t - 1), new Date(t + 5 * MIN)));
        assertEquals("pd-d2", day.queryBydeviceId("pd-d2").getDeviceId());
        assertEquals(Long.valueOf(30), day.queryByPingId("pd-2").getResponseTimeAvg());
        // After removal, the pd-d1 range query is empty rather than null.
        day.removeByDeviceIds(Arrays.asList("pd-d1"));
        assertEquals(0, day.queryResponseTimeByDevice("pd-d1", new Date(t - 1), new Date(t + 5 * MIN)).size());

        // The week, month and quarter tables are checked the same way: two rows one minute apart,
        // both inside [t-1, t+1min], then removal by device.
        week.add(rollUp(new PingWeek(), "pw-1", "pw-d1", 11, 2, 2, t));
        week.add(rollUp(new PingWeek(), "pw-2", "pw-d1", 13, 2, 2, t + MIN));
        assertEquals(2, week.queryResponseTimeByDevice("pw-d1", new Date(t - 1), new Date(t + MIN)).size());
        week.removeByDeviceIds(Arrays.asList("pw-d1"));
        assertEquals(0, week.queryResponseTimeByDevice("pw-d1", new Date(t - 1), new Date(t + MIN)).size());

        month.add(rollUp(new PingMonth(), "pm-1", "pm-d1", 12, 2, 2, t));
        month.add(rollUp(new PingMonth(), "pm-2", "pm-d1", 14, 2, 2, t + MIN));
        assertEquals(2, month.queryResponseTimeByDevice("pm-d1", new Date(t - 1), new Date(t + MIN)).size());
        month.removeByDeviceIds(Arrays.asList("pm-d1"));
        assertEquals(0, month.queryResponseTimeByDevice("pm-d1", new Date(t - 1), new Date(t + MIN)).size());

        quarter.add(rollUp(new PingQuarter(), "pq-1", "pq-d1", 15, 2, 2, t));
        quarter.add(rollUp(new PingQuarter(), "pq-2", "pq-d1", 17, 2, 2, t + MIN));
        assertEquals(2, quarter.queryResponseTimeByDevice("pq-d1", new Date(t - 1), new Date(t + MIN)).size());
        quarter.removeByDeviceIds(Arrays.asList("pq-d1"));
        assertEquals(0, quarter.queryResponseTimeByDevice("pq-d1", new Date(t - 1), new Date(t + MIN)).size());
    }

    @Test
    public void pingMergeJob() {
        // handleHourDataMerge is expected to name these device ids in its result.
        devices("pmj-d1", "pmj-d2");
        // a 15-minute window [M-15min, M] merged into the day table at a run time inside the next one
        long m = T + 1005 * MIN;
        // pmj-1 to pmj-4 fall in the window; pmj-5 at m+1min belongs to the next window and is not
        // merged.
        hour.adds(Arrays.asList(ping("pmj-1", "pmj-d1", 10, m - 10 * MIN), ping("pmj-2", "pmj-d1", 0, m - 5 * MIN),
                ping("pmj-3", "pmj-d1", 20, m), ping("pmj-4", "pmj-d2", 8, m - 5 * MIN),
                ping("pmj-5", "pmj-d2", 99, m + MIN)));
        // The run at m+7min lies in [m, m+15min), whose completed predecessor is the window above.
        Date run = new Date(m + 7 * MIN);
        assertTrue(hour.handleHourDataMerge(run).containsAll(Arrays.asList("pmj-d1", "pmj-d2")));
        // The merged day row is found by searching from the run time onward.
        List<PingDay> days = day.quertDevicePingStatusOneDayAfterDate("pmj-d1", run);
        assertEquals(1, days.size());
        // For pmj-d1: three pings (10, 0, 20), of which two are online.
        assertEquals(Integer.valueOf(3), days.get(0).getPingCount());
        assertEquals(Integer.valueOf(2), days.get(0).getOnlineCount());
        // the average counts the online pings only: (10 + 0 + 20) / 3 * 3 / 2 = 15
        assertEquals(Long.valueOf(15), days.get(0).getResponseTimeAvg());
        // pmj-d2 has one ping in the window, at 8.
        assertEquals(Long.valueOf(8), day.quertDevicePingStatusOneDayAfterDate("pmj-d2", run).get(0).getResponseTimeAvg());
        // the same window a second time adds nothing
        assertNull(hour.handleHourDataMerge(new Date(m + 14 * MIN)));
        // There is still one day row, so the second run wrote no duplicate.
        assertEquals(1, day.quertDevicePingStatusOneDayAfterDate("pmj-d1", run).size());

        // day -> week over a two-hour window, week -> month and month -> quarter likewise
        long w = T + 2000 * 60 * MIN;
        day.add(rollUp(new PingDay(), "pmj-6", "pmj-d1", 10, 4, 4, w - 60 * MIN));
        day.add(rollUp(new PingDay(), "pmj-7", "pmj-d1", 30, 4, 2, w - 30 * MIN));
        // wRun = w+5min, and the week row is read over [w, wRun], where the merge is expected to
        // stamp it.
        Date wRun = new Date(w + 5 * MIN);
        assertTrue(day.handleDayDataMerge(wRun).contains("pmj-d1"));
        // A second run over the same window merges nothing and returns null.
        assertNull(day.handleDayDataMerge(wRun));
        List<PingWeek> weeks = week.queryResponseTimeByDevice("pmj-d1", new Date(w), wRun);
        assertEquals(1, weeks.size());
        // 20 is the plain mean of the row averages 10 and 30, not a mean weighted by online counts
        // (100/6). The counts add: 4+4 pings and 4+2 online.
        assertEquals(Long.valueOf(20), weeks.get(0).getResponseTimeAvg());
        assertEquals(Integer.valueOf(8), weeks.get(0).getPingCount());
        assertEquals(Integer.valueOf(6), weeks.get(0).getOnlineCount());

        // week -> month over an eight-hour window, month -> quarter over a day
        long d = T + 100 * 24 * 60 * MIN;
        week.add(rollUp(new PingWeek(), "pmj-8", "pmj-d2", 6, 2, 2, d - 60 * MIN));
        week.add(rollUp(new PingWeek(), "pmj-9", "pmj-d2", 10, 2, 1, d - 120 * MIN));
        month.add(rollUp(new PingMonth(), "pmj-10", "pmj-d2", 40, 5, 5, d - 180 * MIN));
        Date dRun = new Date(d + 60 * MIN);
        assertTrue(week.handleWeekDataMerge(dRun).contains("pmj-d2"));
        assertNull(week.handleWeekDataMerge(dRun));
        List<PingMonth> months = month.queryResponseTimeByDevice("pmj-d2", new Date(d), dRun);
        assertEquals(1, months.size());
        // Averages 6 and 10 give 8; online counts 2+1 give 3.
        assertEquals(Long.valueOf(8), months.get(0).getResponseTimeAvg());
        assertEquals(Integer.valueOf(3), months.get(0).getOnlineCount());
        // The month row just written is stamped after d, so only pmj-10 is in the day window, and
        // its avg 40 and 5 pings carry over unchanged.
        assertTrue(month.handleMonthDataMerge(dRun).contains("pmj-d2"));
        assertNull(month.handleMonthDataMerge(dRun));
        List<PingQuarter> quarters = quarter.queryResponseTimeByDevice("pmj-d2", new Date(d), dRun);
        assertEquals(1, quarters.size());
        assertEquals(Long.valueOf(40), quarters.get(0).getResponseTimeAvg());
        assertEquals(Integer.valueOf(5), quarters.get(0).getPingCount());
    }

    /**
     * Response times of a list, in list order.
     */
    private static List<Double> rts(List<PingHour> list) {
        List<Double> out = new ArrayList<>();
        list.forEach(p -> out.add(p.getResponseTime()));
        return out;
    }

    @Test
    public void pingTopNLowestFirstAndDayStatusPerDevice() {
        // pa-d1 has the lower average (10) in both the day and week tables, and pa-d2 the higher
        // (30).
        long t = T + 500 * MIN;
        day.add(rollUp(new PingDay(), "pa-1", "pa-d1", 10, 4, 4, t));
        day.add(rollUp(new PingDay(), "pa-2", "pa-d2", 30, 4, 2, t));
        week.add(rollUp(new PingWeek(), "pa-3", "pa-d1", 10, 4, 4, t));
        week.add(rollUp(new PingWeek(), "pa-4", "pa-d2", 30, 4, 2, t));
        List<String> devs = Arrays.asList("pa-d1", "pa-d2");

        // false asks for the lowest response times first
        assertEquals("pa-d1", day.queryResponseTimeTopN(devs, 1, false, new Date(t), new Date(t)).get(0).getDeviceId());
        assertEquals("pa-d2", day.queryResponseTimeTopN(devs, 1, true, new Date(t), new Date(t)).get(0).getDeviceId());
        assertEquals("pa-d1", week.queryResponseTimeTopN(devs, 1, false, new Date(t), new Date(t)).get(0).getDeviceId());
        // each summed row names its device
        PingDay d2 = day.queryPingStatusOneDay(devs, new Date(t)).stream()
                .filter(p -> p.getOnlineCount() == 2).findFirst().get();
        assertEquals("pa-d2", d2.getDeviceId());
    }
}
