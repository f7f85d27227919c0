/*
 * Exercises the port traffic services. Raw hourly rows are queried per port, ranked and summed,
 * merged into the day table and on through week, month and quarter, and summed into the last-hour
 * and last-day tables; the separate hour-pro table is also covered. raw and dayRow build rows
 * whose values let every expected sum and mean be read off by hand. devices registers a network
 * and its devices before the merge and latest-traffic tests. Those tests place rows relative to
 * the current clock, the others relative to T.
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
import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHour;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.monitor.PortTrafficLastDay;
import com.drarano.dview8.common.model.monitor.PortTrafficLastHour;
import com.drarano.dview8.common.model.monitor.PortTrafficMonth;
import com.drarano.dview8.common.model.monitor.PortTrafficQuarter;
import com.drarano.dview8.common.model.monitor.PortTrafficWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.network.NetworkDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficHourProDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficLastDayDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficLastHourDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficMonthDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficQuarterDBService;
import com.drarano.dview8.database.service.statistics.PortTrafficWeekDBService;

public class PortTrafficDBServiceTest extends DataServerTestBase {

    static final long T = PingDBServiceTest.T;
    static final long MIN = PingDBServiceTest.MIN;
    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 60 * MIN;

    private final PortTrafficHourDBService hour = bean(PortTrafficHourDBService.class);
    private final PortTrafficDayDBService day = bean(PortTrafficDayDBService.class);
    private final PortTrafficWeekDBService week = bean(PortTrafficWeekDBService.class);
    private final PortTrafficMonthDBService month = bean(PortTrafficMonthDBService.class);
    private final PortTrafficQuarterDBService quarter = bean(PortTrafficQuarterDBService.class);
    private final PortTrafficHourProDBService pro = bean(PortTrafficHourProDBService.class);

    /**
     * Each raw row adds 1 to the error total and carries speeds of one tenth of its octet diffs,
     * so merged error sums equal the row count and speed means follow from the octets.
     */
    static PortTrafficHour raw(String id, String dev, int port, double in, double out, long time) {
        PortTrafficHour p = new PortTrafficHour();
        p.setId(id);
        p.setDeviceId(dev);
        p.setIfIndex(port);
        p.setIfInOctetsDiff(in);
        p.setIfOutOctetsDiff(out);
        p.setIfInErrorsDiff(1.0);
        p.setReceivedSpeed(in / 10);
        p.setTransmittedSpeed(out / 10);
        p.setCreateTime(new Date(time));
        return p;
    }

    /** Rolled-up rows keep the ObjectId the database gives them: the cleanup ages rows by it. */
    static PortTrafficDay dayRow(String dev, int port, double in, double out, long time) {
        // Only the in/out sums, the received speed mean and the time are set; the id is left for
        // the database.
        PortTrafficDay p = new PortTrafficDay();
        p.setDeviceId(dev);
        p.setIfIndex(port);
        p.setIfInOctetsSum(in);
        p.setIfOutOctetsSum(out);
        p.setReceivedSpeedAvg(in / 10);
        p.setCreateTime(new Date(time));
        return p;
    }

    /**
     * Creates the network first, then its devices with run type 1; the merge and
     * last-hour/last-day tests register their devices through it before merging.
     */
    static void devices(String net, String... ids) {
        Network n = new Network();
        n.setNetworkId(net);
        n.setNetworkName(net);
        bean(NetworkDBService.class).createNetwork(n);
        List<Device> list = new ArrayList<>();
        for (String id : ids) {
            Device d = new Device();
            d.setId(id);
            d.setNetworkId(net);
            d.setDeviceRunType("1");
            list.add(d);
        }
        bean(DeviceDBService.class).createDevices(list);
    }

    @Test
    public void portTrafficHourJob() {
        // th-d1 port 1 has rows at T and T+1h, and port 2 has one row; th-d2 port 1 gets one row
        // here and one more at T+2h below.
        hour.adds(Arrays.asList(raw("th-1", "th-d1", 1, 100, 10, T), raw("th-2", "th-d1", 1, 300, 30, T + HOUR),
                raw("th-3", "th-d1", 2, 50, 500, T + HOUR), raw("th-4", "th-d2", 1, 70, 7, T + HOUR)));
        hour.add(raw("th-5", "th-d2", 1, 80, 8, T + 2 * HOUR));
        // A null list is expected to be ignored.
        hour.adds(null);

        List<PortTrafficHour> series = hour.queryPortDetail("th-d1", 1, new Date(T), new Date(T + 2 * HOUR));
        // Only port 1 of th-d1, in time order; th-3 is on port 2.
        assertEquals(Arrays.asList("th-1", "th-2"), ids(series));
        assertNull(hour.queryPortDetail(null, 1, new Date(T), new Date(T + HOUR)));
        // With null bounds, the newest row of the port is th-5.
        assertEquals("th-5", hour.queryNewestByDeviceIdAndIndex("th-d2", 1, null, null).getId());
        // Ranking sums ifInOctetsDiff per device: th-d1 at 100+300+50 = 450 beats th-d2 at 70+80 =
        // 150.
        List<PortTrafficHour> rx = hour.queryRxTopN(Arrays.asList("th-d1", "th-d2"), 1, true, new Date(T), new Date(T + 2 * HOUR));
        assertEquals(Double.valueOf(450), rx.get(0).getIfInOctetsDiff());
        // Grouped by deviceId with the named fields summed, this gives one row per device.
        List<PortTrafficHour> sums = hour.queryPortTraffic(Arrays.asList("th-d1", "th-d2"), new Date(T), new Date(T + 2 * HOUR),
                "deviceId", "ifInOctetsDiff", "ifOutOctetsDiff");
        assertEquals(2, sums.size());
        // With only the grouping key and no fields to sum, no rows come back.
        assertEquals(0, hour.queryPortTraffic(Arrays.asList("th-d1"), new Date(T), new Date(T + HOUR), "deviceId").size());

        // Returns the number removed: th-1 and th-2.
        assertEquals(2L, hour.removeByDeviceIdAndIfIndex("th-d1", 1));
        assertEquals(0L, hour.removeByDeviceIdAndIfIndex("", 2));
        hour.removeByDeviceIds(Arrays.asList("th-d2"));
        // A null device id matches any device; of ports 1 and 2, only th-3 remains.
        assertEquals(Arrays.asList("th-3"), ids(hour.queryPortDertail(null, Arrays.asList(1, 2), new Date(T), new Date(T + 2 * HOUR))));
    }

    @Test
    public void portTrafficDayToQuarterJob() {
        // All rows sit at t or t+1min, inside each range used.
        long t = T + 10 * HOUR;
        day.addDevicePortTrafficDays(Arrays.asList(dayRow("td-d1", 1, 100, 10, t), dayRow("td-d1", 1, 200, 20, t + MIN),
                dayRow("td-d1", 2, 300, 30, t)));
        assertEquals(2, day.queryPortDertail("td-d1", 1, new Date(t), new Date(t + MIN)).size());
        // The list form takes several ports: two rows of port 1 and one of port 2.
        assertEquals(3, day.queryPortDertail("td-d1", Arrays.asList(1, 2), new Date(t), new Date(t + MIN)).size());
        day.removeByDeviceIds(Arrays.asList("td-d1"));
        assertEquals(0, day.queryPortDertail("td-d1", Arrays.asList(1, 2), new Date(t), new Date(t + MIN)).size());

        // Week, month and quarter each store one row, read it back over the zero-width range [t,
        // t], then drop it by device.
        PortTrafficWeek w = new PortTrafficWeek();
        w.setDeviceId("tw-d1"); w.setIfIndex(3); w.setIfInOctetsSum(5.0); w.setCreateTime(new Date(t));
        week.addDevicePortTrafficWeeks(Collections.singletonList(w));
        assertEquals(Double.valueOf(5), week.queryPortDertail("tw-d1", 3, new Date(t), new Date(t)).get(0).getIfInOctetsSum());
        week.removeByDeviceIds(Arrays.asList("tw-d1"));
        assertEquals(0, week.queryPortDertail("tw-d1", 3, new Date(t), new Date(t)).size());

        PortTrafficMonth m = new PortTrafficMonth();
        m.setDeviceId("tm-d1"); m.setIfIndex(3); m.setIfInOctetsSum(6.0); m.setCreateTime(new Date(t));
        month.addDevicePortTrafficMonths(Collections.singletonList(m));
        assertEquals(Double.valueOf(6), month.queryPortDertail("tm-d1", 3, new Date(t), new Date(t)).get(0).getIfInOctetsSum());
        month.removeByDeviceIds(Arrays.asList("tm-d1"));
        assertEquals(0, month.queryPortDertail("tm-d1", 3, new Date(t), new Date(t)).size());

        PortTrafficQuarter q = new PortTrafficQuarter();
        q.setDeviceId("tq-d1"); q.setIfIndex(3); q.setIfInOctetsSum(7.0); q.setCreateTime(new Date(t));
        quarter.adds(Collections.singletonList(q));
        assertEquals(Double.valueOf(7), quarter.queryPortDertail("tq-d1", 3, new Date(t), new Date(t)).get(0).getIfInOctetsSum());
        quarter.removeByDeviceIds(Arrays.asList("tq-d1"));
        assertEquals(0, quarter.queryPortDertail("tq-d1", 3, new Date(t), new Date(t)).size());
    }

    @Test
    public void portTrafficMergeJob() {
        devices("tmj-net", "tmj-d1", "tmj-d2");
        // the cleanup after each merge ages rows by the creation time in their ObjectId, so these
        // windows lie a little before the real time: midnight two days ago, and 5 hours before it
        long d = System.currentTimeMillis() / (24 * HOUR) * (24 * HOUR) - 2 * 24 * HOUR;
        // hour -> day over the last completed half hour [h - 30 min, h]
        long h = d - 5 * HOUR;
        // tmj-1 to tmj-4 fall in [h-30min, h]; tmj-5 at h+1min is past the window's end.
        hour.adds(Arrays.asList(raw("tmj-1", "tmj-d1", 1, 100, 10, h - 20 * MIN), raw("tmj-2", "tmj-d1", 1, 300, 30, h - 10 * MIN),
                raw("tmj-3", "tmj-d1", 2, 5, 5, h - 10 * MIN), raw("tmj-4", "tmj-d2", 1, 7, 7, h),
                raw("tmj-5", "tmj-d2", 1, 1000, 1000, h + MIN)));
        // The run comes five minutes after the window closes; a second run at the same time merges
        // nothing.
        Date run = new Date(h + 5 * MIN);
        assertTrue(hour.handleHourDataMerge(run).containsAll(Arrays.asList("tmj-d1", "tmj-d2")));
        assertNull(hour.handleHourDataMerge(run));
        // The merged rows are found over [run, run], so the test expects them to be stamped with
        // the run time.
        List<PortTrafficDay> days = day.queryPortDertail("tmj-d1", Arrays.asList(1, 2), run, run);
        assertEquals(2, days.size());
        PortTrafficDay port1 = days.get(0).getIfIndex() == 1 ? days.get(0) : days.get(1);
        // Port 1: in 100+300 = 400, errors 1+1 = 2, received speed (10+30)/2 = 20.
        assertEquals(Double.valueOf(400), port1.getIfInOctetsSum());
        assertEquals(Double.valueOf(2), port1.getIfInErrorsSum());
        assertEquals(Double.valueOf(20), port1.getReceivedSpeedAvg());
        // Only tmj-4 of tmj-d2 is in the window, so 7; tmj-5 (1000) is not counted.
        assertEquals(Double.valueOf(7), day.queryPortDertail("tmj-d2", 1, run, run).get(0).getIfInOctetsSum());

        // day -> week over two hours, week -> month over eight hours, month -> quarter over a day
        day.addDevicePortTrafficDays(Arrays.asList(dayRow("tmj-d1", 1, 10, 1, d - HOUR), dayRow("tmj-d1", 1, 20, 2, d - 30 * MIN)));
        PortTrafficWeek w = new PortTrafficWeek();
        // The week row at d-3h lies outside the two-hour window but inside the eight-hour one; the
        // month row at d-12h lies only in the day window.
        w.setDeviceId("tmj-d1"); w.setIfIndex(1); w.setIfInOctetsSum(40.0); w.setCreateTime(new Date(d - 3 * HOUR));
        week.addDevicePortTrafficWeeks(Collections.singletonList(w));
        PortTrafficMonth m = new PortTrafficMonth();
        m.setDeviceId("tmj-d1"); m.setIfIndex(1); m.setIfInOctetsSum(80.0); m.setCreateTime(new Date(d - 12 * HOUR));
        month.addDevicePortTrafficMonths(Collections.singletonList(m));
        // dRun = d+1min serves all three merges; each is called twice, and the single-row asserts
        // show that the repeat adds nothing.
        Date dRun = new Date(d + MIN);
        day.handleDayDataMerge(null, dRun);
        day.handleDayDataMerge(null, dRun);
        List<PortTrafficWeek> weeks = week.queryPortDertail("tmj-d1", 1, dRun, dRun);
        assertEquals(1, weeks.size());
        // 10 + 20 from the two day rows.
        assertEquals(Double.valueOf(30), weeks.get(0).getIfInOctetsSum());
        week.handleWeekDataMerge(null, dRun);
        week.handleWeekDataMerge(null, dRun);
        List<PortTrafficMonth> months = month.queryPortDertail("tmj-d1", 1, dRun, dRun);
        assertEquals(1, months.size());
        // Only the stored week row (40) is in the eight hours before d; the week row just merged
        // is stamped at dRun.
        assertEquals(Double.valueOf(40), months.get(0).getIfInOctetsSum());
        month.handleMonthDataMerge(null, dRun);
        month.handleMonthDataMerge(null, dRun);
        List<PortTrafficQuarter> quarters = quarter.queryPortDertail("tmj-d1", 1, dRun, dRun);
        assertEquals(1, quarters.size());
        // Only the month row at d-12h (80) falls in the day before d.
        assertEquals(Double.valueOf(80), quarters.get(0).getIfInOctetsSum());
    }

    @Test
    public void latestPortTrafficJob() {
        devices("tlj-net", "tlj-d1", "tlj-d2");
        // Rows are placed relative to now because the last-hour merge takes no time argument.
        long now = System.currentTimeMillis();
        // tlj-4 is two hours old and is expected to be left out of the last-hour sums.
        hour.adds(Arrays.asList(raw("tlj-1", "tlj-d1", 1, 100, 900, now - 20 * MIN), raw("tlj-2", "tlj-d1", 1, 50, 0, now - 10 * MIN),
                raw("tlj-3", "tlj-d2", 4, 300, 10, now - 10 * MIN), raw("tlj-4", "tlj-d2", 4, 999, 999, now - 2 * HOUR)));
        hour.handleLastHourDataMerge();
        PortTrafficLastHourDBService lastHour = bean(PortTrafficLastHourDBService.class);
        // Descending by received octets summed per port: tlj-d2 port 4 at 300, then tlj-d1 port 1
        // at 100+50 = 150.
        List<PortTrafficLastHour> rx = lastHour.queryPortRxTopN(Arrays.asList("tlj-d1", "tlj-d2"), 5, true);
        assertEquals(2, rx.size());
        assertEquals(Double.valueOf(300), rx.get(0).getIfInOctetsSum());
        assertEquals(Double.valueOf(150), rx.get(1).getIfInOctetsSum());
        List<PortTrafficLastHour> tx = lastHour.queryPortTxTopN(Arrays.asList("tlj-d1", "tlj-d2"), 1, true);
        // Transmit sum for tlj-d1 port 1: 900 + 0.
        assertEquals(Double.valueOf(900), tx.get(0).getIfOutOctetsSum());
        // An empty device list yields an empty list.
        assertEquals(0, lastHour.queryPortRxTopN(Collections.emptyList(), 5, true).size());

        // Both rows, one and two hours old, are summed into the last-day table: 10 + 30 = 40.
        day.addDevicePortTrafficDays(Arrays.asList(dayRow("tlj-d1", 2, 10, 1, now - HOUR), dayRow("tlj-d1", 2, 30, 3, now - 2 * HOUR)));
        day.handleLastDayDataMerge();
        List<PortTrafficLastDay> lastDay = bean(PortTrafficLastDayDBService.class).queryPortRxTopN(Arrays.asList("tlj-d1"), 5, true);
        assertEquals(1, lastDay.size());
        assertEquals(Double.valueOf(40), lastDay.get(0).getIfInOctetsSum());
    }

    @Test
    public void rawPortTrafficJob() {
        long t = T + 20 * HOUR;
        // Two rows of tp-d1 on ports 1 and 2, and one of tp-d2.
        pro.adds(Arrays.asList(raw("tp-1", "tp-d1", 1, 100, 10, t), raw("tp-2", "tp-d1", 2, 200, 20, t + MIN),
                raw("tp-3", "tp-d2", 1, 300, 30, t + MIN)));
        // An empty list is accepted.
        pro.adds(Collections.emptyList());
        List<PortTrafficHourPro> sums = pro.queryPortTraffic(Arrays.asList("tp-d1", "tp-d2"), new Date(t), new Date(t + MIN),
                "deviceId", "ifInOctetsDiff", "ifOutOctetsDiff");
        assertEquals(2, sums.size());
        PortTrafficHourPro d1 = "tp-d1".equals(sums.get(0).getDeviceId()) ? sums.get(0) : sums.get(1);
        // tp-d1 across both ports: in 100+200, out 10+20.
        assertEquals(Double.valueOf(300), d1.getIfInOctetsDiff());
        assertEquals(Double.valueOf(30), d1.getIfOutOctetsDiff());
        assertEquals(0, pro.queryPortTraffic(Arrays.asList("tp-d1"), new Date(t), new Date(t + MIN)).size());
        // Ports are named as strings per device; an empty list selects every port of that device,
        // so this matches tp-2 and tp-3.
        java.util.Map<String, List<String>> ports = new java.util.HashMap<>();
        ports.put("tp-d1", Arrays.asList("2"));
        ports.put("tp-d2", Collections.emptyList());
        List<PortTrafficHourPro> rows = pro.queryPortTraffic(ports, new Date(t), new Date(t + MIN));
        assertEquals(2, rows.size());
        // the table is capped by count only, far above these rows, so nothing goes
        pro.removeByDate(new Date(t + MIN));
        assertEquals(2, pro.queryPortTraffic(ports, new Date(t), new Date(t + MIN)).size());
    }

    /**
     * Ids of a list, in list order.
     */
    private static List<String> ids(List<PortTrafficHour> list) {
        List<String> out = new ArrayList<>();
        list.forEach(p -> out.add(p.getId()));
        return out;
    }

    @Test
    public void lastDayKeepsTheTopTransmitterOutsideTheTopReceivers() {
        List<String> ids = new ArrayList<>();
        List<PortTrafficDay> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        // ltx-d1 to ltx-d10 receive 1001 to 1010 and send 1 to 10; ltx-d11 receives 1 and sends
        // 5000, the least received and the most sent.
        for (int i = 1; i <= 11; i++) {
            ids.add("ltx-d" + i);
            rows.add(i < 11 ? dayRow("ltx-d" + i, 1, 1000 + i, i, now - HOUR) : dayRow("ltx-d11", 1, 1, 5000, now - HOUR));
        }
        devices("ltx-net", ids.toArray(new String[0]));
        day.addDevicePortTrafficDays(rows);
        day.handleLastDayDataMerge();
        // Although last in the receive ranking, ltx-d11 is expected at the top of the transmit
        // ranking.
        List<PortTrafficLastDay> tx = bean(PortTrafficLastDayDBService.class).queryPortTxTopN(ids, 1, true);
        assertEquals(Arrays.asList("ltx-d11", Double.valueOf(5000)), Arrays.asList(tx.get(0).getDeviceId(), tx.get(0).getIfOutOctetsSum()));
    }
}
