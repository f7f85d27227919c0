/*
 * Checks the rules the statistics services follow against the test data server: ping hour rows
 * merge into day rows over an inclusive window, top-N and average queries rank ping and last-hour
 * traffic, the last-hour traffic merge skips its work while a merge-log lock entry is held, and a
 * day merge ages out week rows. Fixture builders, the time base T and the minute length come from
 * PingDBServiceTest and PortTrafficDBServiceTest. Each test uses its own id prefix (pr-, pt-, lr-,
 * ar-), so rows left by other tests in the same database do not enter its counts or rankings.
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

import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PingHour;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.model.monitor.PortTrafficLastHour;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;
import com.drarano.dview8.database.service.statistics.PingDayDBService;
import com.drarano.dview8.database.service.statistics.PingHourDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficLastHourDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;

/** The rules the statistics jobs rest on: merge windows and averages, top-N, locks and cleanup. */
public class StatisticsRulesTest extends DataServerTestBase {

    /**
     * Taken from PingDBServiceTest so that offsets here line up with the times its ping builder
     * writes.
     */
    static final long MIN = PingDBServiceTest.MIN;
    static final long HOUR = 60 * MIN;

    /**
     * Initialised per test instance, because JUnit builds a new instance for each test method.
     */
    private final PingHourDBService pingHour = bean(PingHourDBService.class);
    private final PortTrafficHourDBService trafficHour = bean(PortTrafficHourDBService.class);

    @Test
    public void pingMergeWindowAndAverages() {
        PingDBServiceTest.devices("pr-d1", "pr-d2");
        // Run time of the merge; the window traced below runs from m - 15 MIN to m with both ends
        // included.
        long m = PingDBServiceTest.T + 3000 * MIN;
        // both window ends are included; a device with only failed pings keeps the average as read
        pingHour.adds(Arrays.asList(PingDBServiceTest.ping("pr-1", "pr-d1", 9, m - 15 * MIN), PingDBServiceTest.ping("pr-2", "pr-d1", 31, m),
                PingDBServiceTest.ping("pr-3", "pr-d1", 0, m - 15 * MIN - 1), PingDBServiceTest.ping("pr-4", "pr-d2", 0, m - MIN)));
        Date run = new Date(m);
        // Of the three pr-d1 rows, pr-1 (m - 15 MIN) and pr-2 (m) fall in the window, while pr-3,
        // one millisecond earlier, falls outside.
        pingHour.handleHourDataMerge(run);
        PingDayDBService day = bean(PingDayDBService.class);
        PingDay d1 = day.quertDevicePingStatusOneDayAfterDate("pr-d1", run).get(0);
        // Two pings are counted, pr-1 and pr-2; if pr-3 were counted the count would be 3.
        assertEquals(Integer.valueOf(2), d1.getPingCount());
        // Average (9 + 31) / 2 = 20, stored as a Long; with pr-3 included it would be 40 / 3.
        assertEquals(Long.valueOf(20), d1.getResponseTimeAvg());
        assertEquals(Double.valueOf(31), d1.getResponseTimeMax());
        PingDay d2 = day.quertDevicePingStatusOneDayAfterDate("pr-d2", run).get(0);
        // pr-d2's only ping has response time 0, so it is counted as offline and its average stays
        // 0.
        assertEquals(Integer.valueOf(0), d2.getOnlineCount());
        assertEquals(Long.valueOf(0), d2.getResponseTimeAvg());
    }

    @Test
    public void pingTopNAndRemovals() {
        long t = PingDBServiceTest.T + 4000 * MIN;
        pingHour.adds(Arrays.asList(PingDBServiceTest.ping("pt-1", "pt-d1", 5, t), PingDBServiceTest.ping("pt-2", "pt-d1", 50, t + MIN),
                PingDBServiceTest.ping("pt-3", "pt-d2", 20, t), PingDBServiceTest.ping("pt-4", "000000-pt-000000", 7, t)));
        // An empty device list yields null rather than an empty list, so callers must check for
        // null.
        assertNull(pingHour.queryResponseTimeTopNByDeviceIds(Collections.emptyList(), 2, true));
        // the highest answer of each device, ranked
        List<PingHour> top = pingHour.queryResponseTimeTopNByDeviceIds(Arrays.asList("pt-d1", "pt-d2"), 2, true);
        // One row per device: pt-d1 contributes its higher value 50 (not 5), pt-d2 its only value
        // 20.
        assertEquals(Arrays.asList(50.0, 20.0), Arrays.asList(top.get(0).getResponseTime(), top.get(1).getResponseTime()));
        List<PingHour> low = pingHour.queryResponseTimeTopNByDeviceIds(Arrays.asList("pt-d1", "pt-d2"), 1, false);
        // In ascending order each device contributes its lowest value, so pt-d1's 5 ranks ahead of
        // pt-d2's 20.
        assertEquals(Double.valueOf(5), low.get(0).getResponseTime());
        // an average per device over the range, highest first
        List<PingHour> avg = pingHour.queryHourResponseTimeTopN(Arrays.asList("pt-d1", "pt-d2"), true, new Date(t), new Date(t + MIN), 2);
        assertEquals("pt-d1", avg.get(0).getDeviceId());
        // pt-d1 averages (5 + 50) / 2 = 27.5 and outranks pt-d2's 20; pt-2 at t + MIN is counted,
        // so the range end is inclusive.
        assertEquals(Double.valueOf(27.5), avg.get(0).getResponseTime());

        pingHour.removeMigrationData();
        // A range whose start and end are both t still matches rows stamped exactly t, so 0 here
        // shows the row was removed.
        assertEquals(0, pingHour.queryResponseTime(Arrays.asList("000000-pt-000000"), new Date(t), new Date(t)).size());
        // The three remaining rows are pt-1, pt-2 and pt-3.
        assertEquals(3, pingHour.queryResponseTime(Arrays.asList("pt-d1", "pt-d2"), new Date(t), new Date(t + MIN)).size());
    }

    @Test
    public void latestTrafficKeepsTenBusiestPortsAndHonoursLock() {
        PortTrafficDBServiceTest.devices("lr-net", "lr-d1");
        // The last-hour merge is called with no run date, so the rows are stamped relative to the
        // current clock.
        long now = System.currentTimeMillis();
        List<PortTrafficHour> rows = new ArrayList<>();
        for (int port = 1; port <= 12; port++) {
            // Port n carries n * 100 inbound and n outbound octets, as the sums asserted below
            // show.
            rows.add(PortTrafficDBServiceTest.raw("lr-" + port, "lr-d1", port, port * 100, port, now - 5 * MIN));
        }
        trafficHour.adds(rows);
        CoreTaskLockPersistence lock = bean(CoreTaskLockPersistence.class);
        // This entry makes the merge behave as though another run holds the portLast lock.
        lock.insertMergeLog("portLast", 1.0D, null);
        PortTrafficLastHourDBService last = bean(PortTrafficLastHourDBService.class);
        trafficHour.handleLastHourDataMerge();
        // while another run holds the lock nothing is written
        assertEquals(0, last.queryPortRxTopN(Arrays.asList("lr-d1"), 20, true).size());
        // Releasing the entry lets the second merge proceed.
        lock.removeMergeLog("portLast", 1.0D);

        trafficHour.handleLastHourDataMerge();
        List<PortTrafficLastHour> rx = last.queryPortRxTopN(Arrays.asList("lr-d1"), 20, true);
        // only the ten busiest ports of the network are kept: ports 3 to 12
        assertEquals(10, rx.size());
        // Port 12 heads the list with 12 * 100 = 1200 inbound octets, and port 3 ends it with 300.
        assertEquals(Double.valueOf(1200), rx.get(0).getIfInOctetsSum());
        assertEquals(Double.valueOf(300), rx.get(9).getIfInOctetsSum());
        // The busiest outbound port is port 12, with 12 octets.
        assertEquals(Double.valueOf(12), last.queryPortTxTopN(Arrays.asList("lr-d1"), 1, true).get(0).getIfOutOctetsSum());
        // The merge removes its own lock entry when it finishes, so no portLast entry remains.
        assertEquals(0, bean(CoreTaskLockPersistence.class).countMergeLog("portLast", 1.0D, null));
    }

    @Test
    public void rolledUpTrafficAgesOutByObjectIdTime() {
        PortTrafficWeekDBService week = bean(PortTrafficWeekDBService.class);
        // Only device, port and createTime are set; createTime lies far back at T, yet the row is
        // still removed.
        PortTrafficWeek w = new PortTrafficWeek();
        w.setDeviceId("ar-d1");
        w.setIfIndex(1);
        w.setCreateTime(new Date(PingDBServiceTest.T));
        week.addDevicePortTrafficWeeks(Collections.singletonList(w));
        // a merge whose cleanup date (2000 hours back) is still ahead of the row's ObjectId time
        // removes it, whatever its createTime says
        long later = (System.currentTimeMillis() / (2 * HOUR) + 1001) * 2 * HOUR;
        // The device list names a device with no data, so the merge produces no new rows but still
        // runs its cleanup.
        bean(PortTrafficDayDBService.class).handleDayDataMerge(Arrays.asList("ar-none"), new Date(later + 2 * HOUR));
        assertEquals(0, week.queryPortDertail("ar-d1", 1, null, null).size());
    }
}
