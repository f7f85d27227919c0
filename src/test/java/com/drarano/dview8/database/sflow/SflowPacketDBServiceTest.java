/*
 * Exercises the sFlow packet services at each roll-up level against the test data store, using
 * service beans obtained through the base class's bean lookup. Samples are written at the hour
 * level and then queried by port, interface, source and conversation. In the merge chain, each
 * level's merge runs with a clock placed so its rows fall into the next level's window. Each merge
 * is called twice to show that a repeated call in the same slot adds nothing. Further tests pin
 * the raw persistence filters, date-bound removal and the handling of empty or null device lists.
 */
package com.drarano.dview8.database.sflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.dto.sflow.SourceInDto;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.netflow.NetflowPacketOneHour;
import com.drarano.dview8.common.model.sflow.SflowPacketOneDay;
import com.drarano.dview8.common.model.sflow.SflowPacketOneHour;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.sflow.SflowPacketOneHourPersistence;
import com.drarano.dview8.database.repository.sflow.mongodb.SflowPacketOneHourMongoDB;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneDayDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneHourDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneMonthDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneQuarterDBService;
import com.drarano.dview8.database.service.sflow.SflowPacketOneWeekDBService;

public class SflowPacketDBServiceTest extends DataServerTestBase {

    /**
     * Millisecond units; every time argument below is an epoch-millisecond value built from these.
     */
    private static final long MIN = 60_000L;
    private static final long HOUR = 60 * MIN;
    private static final long DAY = 24 * HOUR;

    private final SflowPacketOneHourDBService hour = bean(SflowPacketOneHourDBService.class);
    private final SflowPacketOneDayDBService day = bean(SflowPacketOneDayDBService.class);
    private final SflowPacketOneWeekDBService week = bean(SflowPacketOneWeekDBService.class);
    private final SflowPacketOneMonthDBService month = bean(SflowPacketOneMonthDBService.class);
    private final SflowPacketOneQuarterDBService quarter = bean(SflowPacketOneQuarterDBService.class);

    /**
     * Fills a sample row of either model; any object that is not a SflowPacketOneHour is cast to
     * NetflowPacketOneHour, so other types fail with ClassCastException. For sFlow rows the input
     * index equals the interface index and the output index is fixed at 9, which is why interface
     * 3 matches the "in" direction but not "out" in the merge test. Every row counts one packet,
     * so only the byte counts tell rows apart in the totals.
     */
    static <T extends Object> T sample(T o, String device, String ifIndex, String src, String dst, String dstPort, long bytes, long time) {
        if (o instanceof SflowPacketOneHour) {
            SflowPacketOneHour p = (SflowPacketOneHour) o;
            p.setDeviceId(device);
            p.setIfIndex(ifIndex);
            p.setInputIndex(ifIndex);
            p.setOutputIndex("9");
            p.setSourceIp(src);
            p.setDestinationIp(dst);
            p.setSourceMac("mac-" + src);
            p.setDestinationMac("mac-" + dst);
            p.setSourcePort("5000");
            p.setDestinationPort(dstPort);
            p.setProtocol("TCP");
            p.setDscpName("BE");
            p.setOriginalLength(bytes);
            p.setPackets(1L);
            p.setCreateTime(new Date(time));
        } else {
            NetflowPacketOneHour p = (NetflowPacketOneHour) o;
            p.setDeviceId(device);
            p.setIfIndex(ifIndex);
            p.setSourceIp(src);
            p.setDestinationIp(dst);
            p.setDestinationPort(dstPort);
            p.setOriginalLength(bytes);
            p.setPackets(1L);
            p.setCreateTime(new Date(time));
        }
        return o;
    }

    /**
     * Builds the per-device interface selection used by the V2 source and conversation queries;
     * the list is a fixed-size view over the varargs array.
     */
    static SourceInDto source(String device, String... ifIndexes) {
        SourceInDto s = new SourceInDto();
        s.setDeviceId(device);
        s.setIfIndexList(Arrays.asList(ifIndexes));
        return s;
    }

    /**
     * Registers the device with run type 1 through the device service; the merge chain test calls
     * this before any merge runs.
     */
    private void managedDevice(String id) {
        Device d = new Device();
        d.setId(id);
        d.setDeviceRunType("1");
        bean(DeviceDBService.class).createDevices(Collections.singletonList(d));
    }

    @Test
    public void hourSamplesJob() {
        // Three days back, apart from the yesterday, four-day and five-day times the other tests
        // use.
        long t = System.currentTimeMillis() - 3 * DAY;
        hour.addSflowPacketsOneHour(new ArrayList<>(Arrays.asList(
                sample(new SflowPacketOneHour(), "hj-d1", "3", "10.0.0.1", "10.0.0.2", "80", 100, t),
                sample(new SflowPacketOneHour(), "hj-d1", "3", "10.0.0.1", "10.0.0.2", "80", 50, t + MIN),
                sample(new SflowPacketOneHour(), "hj-d1", "4", "10.0.0.3", "10.0.0.2", "443", 70, t + 2 * MIN),
                sample(new SflowPacketOneHour(), "hj-d2", "3", "10.0.0.9", "10.0.0.2", "80", 10, t))));
        // An empty batch must be accepted without error; the later count of three rows for hj-d1
        // shows that nothing extra was stored.
        hour.addSflowPacketsOneHour(new ArrayList<>());

        List<String> d1 = Collections.singletonList("hj-d1");
        // hj-d1 carries ports 80 and 443, so the port grouping yields two rows.
        assertEquals(2, hour.queryPortApplicationHour(d1, new Date(t), new Date(t + HOUR)).size());
        assertEquals(1, hour.queryPacketByDeviceIdAndIndexsAndTime(d1, Collections.singletonList("4"), new Date(t), new Date(t + HOUR)).size());

        List<SflowPacketOneHour> sources = hour.queryDeviceSourceHourV2(Collections.singletonList(source("hj-d1", "3", "4")), "ip", "all",
                new Date(t), new Date(t + HOUR));
        assertEquals("10.0.0.1", sources.get(0).getSourceIp());
        assertEquals(Long.valueOf(150), sources.get(0).getOriginalLength());
        assertEquals(Long.valueOf(70), sources.get(1).getOriginalLength());
        // no interface selection: every device in the time range
        assertEquals(3, hour.queryDeviceConversationHour(null, "all", new Date(t), new Date(t + HOUR)).size());
        // Without a time range the conversation query returns null rather than an empty list.
        assertNull(hour.queryDeviceConversationHour(null, "all", null, null));

        hour.deleteByDeviceIds(Collections.singletonList("hj-d2"));
        // A null interface list and null times apply no filter here, so the hj-d1 count covers all
        // three of its rows.
        assertEquals(0, hour.queryPacketByDeviceIdAndIndexsAndTime(Collections.singletonList("hj-d2"), null, null, null).size());
        assertEquals(3, hour.queryPacketByDeviceIdAndIndexsAndTime(d1, null, null, null).size());
    }

    @Test
    public void mergeChainJob() {
        // yesterday 09:07 UTC: each level's rows land in the next level's window
        long base = System.currentTimeMillis() / DAY * DAY - DAY + 9 * HOUR + 7 * MIN;
        List<String> dev = Collections.singletonList("mc-d1");
        managedDevice("mc-d1");
        // The rows at 08:50 and 08:51 (100 + 30 bytes) fall in the 08:45-09:00 slot. The 999-byte
        // row at 08:37 lies before that slot, and the 5-byte NetFlow row does not show up in the
        // sFlow totals below.
        hour.addSflowPacketsOneHour(new ArrayList<>(Arrays.asList(
                sample(new SflowPacketOneHour(), "mc-d1", "3", "10.1.0.1", "10.1.0.2", "80", 100, base - 17 * MIN),
                sample(new SflowPacketOneHour(), "mc-d1", "3", "10.1.0.1", "10.1.0.2", "80", 30, base - 16 * MIN),
                sample(new SflowPacketOneHour(), "mc-d1", "3", "10.1.0.1", "10.1.0.2", "80", 999, base - 30 * MIN),
                sample(new NetflowPacketOneHour(), "mc-d1", "3", "10.1.0.1", "10.1.0.2", "80", 5, base - 17 * MIN))));

        // 09:07 merges 08:45-09:00 into day rows; a second call in the same slot does nothing
        hour.handleHourDataMerge(new Date(base));
        // A second run one minute later falls in the same slot; the day total staying 130 rather
        // than 260 shows there was no double merge.
        hour.handleHourDataMerge(new Date(base + MIN));
        List<SflowPacketOneDay> days = day.queryPortApplicationDay(dev, new Date(base - HOUR), new Date(base + HOUR));
        assertEquals(1, days.size());
        assertEquals(Long.valueOf(130), days.get(0).getOriginalLength());
        // Interface 3 is the input index of these rows, so "in" finds the source and "out" finds
        // nothing.
        assertEquals("10.1.0.1", day.queryDeviceSourceDayV2(Collections.singletonList(source("mc-d1", "3")), "ip", "in",
                new Date(base - HOUR), new Date(base + HOUR)).get(0).getSourceIp());
        assertEquals(0, day.queryDeviceSourceDayV2(Collections.singletonList(source("mc-d1", "3")), "ip", "out",
                new Date(base - HOUR), new Date(base + HOUR)).size());

        // 11:30 merges 08:00-10:00 into week rows, 16:30 merges 08:00-16:00 into month rows
        day.handleDayDataMerge(dev, new Date(base + 2 * HOUR + 23 * MIN));
        // Runs at 11:30 and 11:57; the week total of 130 shows that the second call added nothing.
        day.handleDayDataMerge(dev, new Date(base + 2 * HOUR + 50 * MIN));
        assertEquals(Long.valueOf(130), week.queryPortApplicationWeek(dev, new Date(base), new Date(base + 3 * HOUR)).get(0).getOriginalLength());
        week.handleWeekDataMerge(dev, new Date(base + 7 * HOUR + 23 * MIN));
        // The same pattern at 16:30 and 16:57 for the month level, which is then queried from
        // 09:07 to 17:07.
        week.handleWeekDataMerge(dev, new Date(base + 7 * HOUR + 50 * MIN));
        List<com.drarano.dview8.common.model.sflow.SflowPacketOneMonth> months = month.queryDeviceConversationMonth(
                Collections.singletonList(source("mc-d1", "3")), "all", new Date(base), new Date(base + 8 * HOUR));
        assertEquals(1, months.size());
        assertEquals(Long.valueOf(130), months.get(0).getOriginalLength());

        // the month merge takes the previous UTC day and stamps quarter rows with now
        month.handleMonthDataMerge(dev);
        // The repeated month merge leaves the quarter total at 130; quarter rows are looked up
        // within an hour of now because they carry the merge time.
        month.handleMonthDataMerge(dev);
        long now = System.currentTimeMillis();
        assertEquals(Long.valueOf(130), quarter.queryPortApplicationQuarter(dev, new Date(now - HOUR), new Date(now + HOUR)).get(0).getOriginalLength());

        // removal by device at each level
        hour.deleteByDeviceIds(dev);
        // Week rows are not deleted, and the final assertion uses them to show that each level's
        // delete leaves the other levels' rows in place.
        day.deleteByDeviceIds(dev);
        quarter.deleteByDeviceIds(dev);
        assertEquals(0, hour.queryPacketByDeviceIdAndIndexsAndTime(dev, null, null, null).size());
        assertEquals(0, day.queryPortApplicationDay(dev, new Date(base - HOUR), new Date(base + HOUR)).size());
        assertEquals(0, quarter.queryPortApplicationQuarter(dev, new Date(now - HOUR), new Date(now + HOUR)).size());
        assertEquals(1, week.queryPortApplicationWeek(dev, new Date(base), new Date(base + 3 * HOUR)).size());
    }

    @Test
    public void hourQueryRules() {
        // Five days back, apart from the other tests' sample times.
        long t = System.currentTimeMillis() - 5 * DAY;
        SflowPacketOneHourPersistence persistence = bean(SflowPacketOneHourPersistence.class);
        // Only this sample carries DSCP EF, so the dscp filter below isolates its 10 bytes.
        SflowPacketOneHour marked = sample(new SflowPacketOneHour(), "hr-d1", "3", "10.2.0.1", "10.2.0.2", "80", 10, t);
        marked.setDscpName("EF");
        hour.addSflowPacketsOneHour(new ArrayList<>(Arrays.asList(marked,
                sample(new SflowPacketOneHour(), "hr-d1", "3", "10.2.0.2", "10.2.0.1", "5000", 20, t + MIN),
                sample(new SflowPacketOneHour(), "hr-d1", "3", "10.2.0.3", "10.2.0.1", "22", 40, t + 2 * MIN))));

        // the dashboard query lists source rows first, then destination rows
        List<SflowPacketOneHour> dash = hour.queryDashSourceHour(Collections.singletonList("hr-d1"), null, new Date(t), new Date(t + HOUR), "IP");
        assertEquals(5, dash.size());
        assertNull(dash.get(0).getDestinationIp());
        assertNull(dash.get(4).getSourceIp());
        // With no devices or times the dashboard query returns null.
        assertNull(hour.queryDashSourceHour(null, null, null, null, "ip"));

        // queryLastDatas takes its filters from this map; the following steps add and remove
        // single keys to show each key's effect on the same three samples.
        Map<String, Object> query = new HashMap<>();
        query.put("startTime", new Date(t));
        query.put("endTime", new Date(t + HOUR));
        query.put("sourceInDtos", new ArrayList<>(Collections.singletonList(source("hr-d1", "3"))));
        query.put("direction", "all");
        query.put("showType", "ip");
        query.put("source", "10.2.0.1");
        query.put("destination", "10.2.0.2");
        // both halves of the 10.2.0.1 / 10.2.0.2 conversation
        assertEquals(2, persistence.queryLastDatas(query, SflowPacketOneHour.class, SflowPacketOneHour.class).size());
        query.put("port", "80");
        // Port 80 keeps only the marked sample, since the reply goes to port 5000.
        assertEquals(1, persistence.queryLastDatas(query, SflowPacketOneHour.class, SflowPacketOneHour.class).size());
        query.remove("port");
        query.put("dscp", "EF");
        assertEquals(Long.valueOf(10), persistence.queryLastDatas(query, SflowPacketOneHour.class, SflowPacketOneHour.class).get(0).getOriginalLength());
        query.remove("dscp");
        query.remove("showType");
        query.put("field", "destinationIp");
        List<SflowPacketOneHour> perDestination = persistence.queryLastDatas(query, SflowPacketOneHour.class, SflowPacketOneHour.class);
        assertEquals(2, perDestination.size());
        assertEquals(Long.valueOf(60), perDestination.stream().filter(p -> "10.2.0.1".equals(p.getDestinationIp())).findFirst().get().getOriginalLength());
        query.remove("field");
        // With size 1 only one row comes back; its 40 bytes belong to the sample at t + 2 min.
        query.put("size", 1);
        // the latest sample is the newest one, not the first stored
        assertEquals(Long.valueOf(40), persistence.queryLastDatas(query, SflowPacketOneHour.class, SflowPacketOneHour.class).get(0).getOriginalLength());

        // removal by date includes the bound
        persistence.removeByDate(new Date(t + MIN), SflowPacketOneHour.class);
        // The samples at t and t + MIN are removed, leaving only the one at t + 2 min.
        assertEquals(1, hour.queryPacketByDeviceIdAndIndexsAndTime(Collections.singletonList("hr-d1"), null, null, null).size());
        SflowPacketOneHourMongoDB store = bean(SflowPacketOneHourMongoDB.class);
        long before = store.count();
        // Called with 1, this removes exactly one row from the whole store, as the before and
        // after counts show.
        persistence.deleteSflowPackage(1);
        assertEquals(before - 1, store.count());
    }

    @Test
    public void emptyDeviceListRemovesNoFlowRows() {
        // Four days back, apart from the other tests' sample times.
        long t = System.currentTimeMillis() - 4 * DAY;
        hour.addSflowPacketsOneHour(new ArrayList<>(Collections.singletonList(
                sample(new SflowPacketOneHour(), "ed-d1", "3", "10.3.0.1", "10.3.0.2", "80", 100, t))));
        List<String> dev = Collections.singletonList("ed-d1");

        // nothing selected: no flow rows are removed
        hour.deleteByDeviceIds(Collections.emptyList());
        day.deleteByDeviceIds(null);
        // Neither the empty list at the hour level nor null at the day level removed the row.
        assertEquals(1, hour.queryPacketByDeviceIdAndIndexsAndTime(dev, null, null, null).size());
    }
}
