/*
 * Checks how WLAN byte and packet utilisation samples roll up from hour rows into day, week, month
 * and quarter rows, and checks the latest-record and top-N queries. Each test registers wireless
 * devices, stores hour samples, then calls each level's merge with a chosen current time and reads
 * the next level back. Every merge is called twice for the same window, and a single row in the
 * next level shows that repeating it adds nothing. The assertions fit a window of the last whole
 * quarter hour before the given time, with both ends included. The hour rows are still there after
 * merging.
 */
package com.drarano.dview8.database.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesHour;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesQuarter;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesWeek;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsHour;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsMonth;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsQuarter;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesDayDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesHourDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesMonthDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesQuarterDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliBytesWeekDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsDayDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsHourDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsMonthDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsQuarterDBService;
import com.drarano.dview8.database.service.wireless.WLANUtiliPacketsWeekDBService;

public class WLANUtiliMergeTest extends DataServerTestBase {

    private final WLANUtiliBytesHourDBService bytesHour = bean(WLANUtiliBytesHourDBService.class);
    private final WLANUtiliBytesDayDBService bytesDay = bean(WLANUtiliBytesDayDBService.class);
    private final WLANUtiliBytesWeekDBService bytesWeek = bean(WLANUtiliBytesWeekDBService.class);
    private final WLANUtiliBytesMonthDBService bytesMonth = bean(WLANUtiliBytesMonthDBService.class);
    private final WLANUtiliBytesQuarterDBService bytesQuarter = bean(WLANUtiliBytesQuarterDBService.class);
    private final WLANUtiliPacketsHourDBService packetsHour = bean(WLANUtiliPacketsHourDBService.class);
    private final WLANUtiliPacketsDayDBService packetsDay = bean(WLANUtiliPacketsDayDBService.class);
    private final WLANUtiliPacketsWeekDBService packetsWeek = bean(WLANUtiliPacketsWeekDBService.class);
    private final WLANUtiliPacketsMonthDBService packetsMonth = bean(WLANUtiliPacketsMonthDBService.class);
    private final WLANUtiliPacketsQuarterDBService packetsQuarter = bean(WLANUtiliPacketsQuarterDBService.class);

    /**
     * Parses an ISO-8601 instant such as "2031-05-10T10:07:00Z" as UTC.
     */
    static Date at(String iso) {
        return Date.from(Instant.parse(iso));
    }

    /** Wireless devices that the merges pick up: run type "1", a wireless category. */
    static void wirelessDevices(String... ids) {
        Device[] devices = new Device[ids.length];
        for (int i = 0; i < ids.length; i++) {
            devices[i] = new Device();
            devices[i].setId(ids[i]);
            // Even positions become "AP" and odd ones "Wireless Controller", so a pair of ids
            // covers both types.
            devices[i].setDeviceType(i % 2 == 0 ? "AP" : "Wireless Controller");
            devices[i].setDeviceRunType("1");
        }
        bean(DeviceDBService.class).createDevices(Arrays.asList(devices));
    }

    private static WLANUtiliBytesHour bytes(String deviceId, String iso, double rx, double tx, double rxSpeed) {
        WLANUtiliBytesHour h = new WLANUtiliBytesHour();
        h.setDeviceId(deviceId);
        h.setCreateTime(at(iso));
        h.setReceivedDiff(rx);
        h.setTransmittedDiff(tx);
        h.setRxSpeed(rxSpeed);
        // The tx speed is twice the rx speed; for example, rx speeds 2 and 6 give tx speeds 4 and
        // 12, whose average of 8 is checked below.
        h.setTxSpeed(rxSpeed * 2);
        return h;
    }

    private static WLANUtiliPacketsHour packets(String deviceId, String iso, double rx, double tx) {
        WLANUtiliPacketsHour h = new WLANUtiliPacketsHour();
        h.setDeviceId(deviceId);
        h.setCreateTime(at(iso));
        h.setReceivedDiff(rx);
        h.setTransmittedDiff(tx);
        // Speeds are a tenth of the diffs; for example, rx 10 and 30 give speeds 1 and 3, whose
        // average is 2.
        h.setRxSpeed(rx / 10);
        h.setTxSpeed(tx / 10);
        return h;
    }

    @Test
    public void bytesRollUpJob() {
        wirelessDevices("wb-d1", "wb-d2");
        // The 10:02 row of wb-d1 falls outside the window merged at 10:07 and stays unmerged; it
        // is the latest record checked at the end.
        bytesHour.adds(Arrays.asList(bytes("wb-d1", "2031-05-10T09:50:00Z", 100, 10, 2), bytes("wb-d1", "2031-05-10T09:55:00Z", 300, 30, 6),
                bytes("wb-d1", "2031-05-10T10:02:00Z", 1000, 100, 50), bytes("wb-d2", "2031-05-10T09:46:00Z", 50, 5, 1)));
        Date now = at("2031-05-10T10:07:00Z");
        // At 10:07 the 09:46, 09:50 and 09:55 rows are merged, which fits the 09:45 to 10:00
        // window.
        bytesHour.handleHourDataMerge(now);
        bytesHour.handleHourDataMerge(now);
        List<WLANUtiliBytesDay> days = bytesDay.queryBytesByDeviceIdAndTime("wb-d1", null, null);
        assertEquals(1, days.size());
        WLANUtiliBytesDay day = days.get(0);
        // The stats cover 100 and 300: sum 400, average 200, max 300 and min 100.
        assertEquals(400.0, day.getReceivedDiffSum(), 0.001);
        assertEquals(200.0, day.getReceivedDiffAvg(), 0.001);
        assertEquals(300.0, day.getReceivedDiffMax(), 0.001);
        assertEquals(100.0, day.getReceivedDiffMin(), 0.001);
        // The tx sum is 10 + 30 = 40.
        assertEquals(40.0, day.getTransmittedDiffSum(), 0.001);
        assertEquals(8.0, day.getTxSpeedAvg(), 0.001);
        // The day row is stamped with the merge time, not the time of any sample.
        assertEquals(now, day.getCreateTime());
        assertEquals(50.0, bytesDay.queryBytesByDeviceIdAndTime("wb-d2", null, null).get(0).getReceivedDiffSum(), 0.001);

        // The day row stamped 10:07 is picked up by the merge at 12:30.
        bytesDay.handleDayDataMerge(at("2031-05-10T12:30:00Z"));
        bytesDay.handleDayDataMerge(at("2031-05-10T12:30:00Z"));
        List<WLANUtiliBytesWeek> weeks = bytesWeek.queryBytesByDeviceIdAndTime("wb-d1", null, null);
        assertEquals(1, weeks.size());
        assertEquals(400.0, weeks.get(0).getReceivedDiffSum(), 0.001);
        assertEquals(300.0, weeks.get(0).getReceivedDiffMax(), 0.001);

        bytesWeek.handleWeekDataMerge(at("2031-05-10T16:10:00Z"));
        bytesWeek.handleWeekDataMerge(at("2031-05-10T16:10:00Z"));
        List<WLANUtiliBytesMonth> months = bytesMonth.queryBytesByDeviceIdAndTime("wb-d1", null, null);
        assertEquals(1, months.size());
        assertEquals(40.0, months.get(0).getTransmittedDiffSum(), 0.001);

        bytesMonth.handleMonthDataMerge(at("2031-05-11T00:30:00Z"));
        bytesMonth.handleMonthDataMerge(at("2031-05-11T00:30:00Z"));
        List<WLANUtiliBytesQuarter> quarters = bytesQuarter.queryBytesByDeviceIdAndTime("wb-d1", null, null);
        assertEquals(1, quarters.size());
        assertEquals(400.0, quarters.get(0).getReceivedDiffSum(), 0.001);
        // The quarter row is stamped with its merge time, just as the day row is.
        assertEquals(at("2031-05-11T00:30:00Z"), quarters.get(0).getCreateTime());

        // An empty id gives null, while an empty list gives an empty list.
        assertNull(bytesHour.queryLatest(""));
        assertEquals(0, bytesHour.queryLatest(Collections.<String>emptyList()).size());
        // The newest wb-d1 sample is the unmerged 10:02 row.
        assertEquals(1000.0, bytesHour.queryLatest("wb-d1").getReceivedDiff(), 0.001);
        assertEquals(0, bytesDay.removeByDeviceIds(Collections.emptyList()));
        // All three wb-d1 hour rows are still there after the merges.
        assertEquals(3, bytesHour.removeByDeviceIds(Arrays.asList("wb-d1")));
    }

    @Test
    public void packetsRollUpJob() {
        wirelessDevices("wp-d1", "wp-d2");
        packetsHour.adds(Arrays.asList(packets("wp-d1", "2031-06-10T09:50:00Z", 10, 20), packets("wp-d1", "2031-06-10T09:59:00Z", 30, 40),
                packets("wp-d2", "2031-06-10T09:45:00Z", 5, 5)));
        // The second merge at 10:14:59 falls in the same window as the one at 10:00, so the day
        // table still holds one wp-d1 row.
        packetsHour.handleHourDataMerge(at("2031-06-10T10:00:00Z"));
        packetsHour.handleHourDataMerge(at("2031-06-10T10:14:59Z"));
        List<WLANUtiliPacketsDay> days = packetsDay.queryPacketsByDeviceIdAndTime("wp-d1", null, null);
        assertEquals(1, days.size());
        // The sum is 10 + 30 = 40, and the rx speed average is (1 + 3) / 2 = 2.
        assertEquals(40.0, days.get(0).getReceivedDiffSum(), 0.001);
        assertEquals(2.0, days.get(0).getRxSpeedAvg(), 0.001);

        packetsDay.handleDayDataMerge(at("2031-06-10T12:00:00Z"));
        packetsDay.handleDayDataMerge(at("2031-06-10T12:00:00Z"));
        List<WLANUtiliPacketsWeek> weeks = packetsWeek.queryPacketsByDeviceIdAndTime("wp-d1", null, null);
        assertEquals(1, weeks.size());
        packetsWeek.handleWeekDataMerge(at("2031-06-10T16:00:00Z"));
        packetsWeek.handleWeekDataMerge(at("2031-06-10T16:00:00Z"));
        List<WLANUtiliPacketsMonth> months = packetsMonth.queryPacketsByDeviceIdAndTime("wp-d1", null, null);
        assertEquals(1, months.size());
        packetsMonth.handleMonthDataMerge(at("2031-06-11T00:00:00Z"));
        packetsMonth.handleMonthDataMerge(at("2031-06-11T00:00:00Z"));
        List<WLANUtiliPacketsQuarter> quarters = packetsQuarter.queryPacketsByDeviceIdAndTime("wp-d1", null, null);
        assertEquals(1, quarters.size());
        // 20 + 40 = 60 transmitted packets survive all four levels unchanged.
        assertEquals(60.0, quarters.get(0).getTransmittedDiffSum(), 0.001);

        assertNull(packetsHour.queryLatestByDeviceId(""));
        assertEquals(30.0, packetsHour.queryLatestByDeviceId("wp-d1").getReceivedDiff(), 0.001);
        // as many newest records as ids are given
        List<WLANUtiliPacketsHour> latest = packetsHour.queryLatestByDeviceIds(Arrays.asList("wp-d1", "wp-d2"));
        assertEquals(2, latest.size());
        assertEquals("wp-d1", latest.get(0).getDeviceId());
        assertEquals(at("2031-06-10T09:59:00Z"), latest.get(0).getCreateTime());
        // the ranked quarter totals, both ways
        assertEquals("wp-d1", packetsQuarter.queryTxTopN(Arrays.asList("wp-d1", "wp-d2"), 1, true, at("2031-06-01T00:00:00Z"),
                at("2031-07-01T00:00:00Z")).get(0).getDeviceId());
        // With false the smaller total ranks first: wp-d2 has 5 rx against 40 for wp-d1.
        assertEquals("wp-d2", packetsQuarter.queryRxTopN(Arrays.asList("wp-d1", "wp-d2"), 1, false, at("2031-06-01T00:00:00Z"),
                at("2031-07-01T00:00:00Z")).get(0).getDeviceId());
    }

    @Test
    public void mergeWindowsAndTopNRules() {
        wirelessDevices("wr-d1", "wr-d2");
        // a record at the window start and one at its end both belong to the window
        bytesHour.adds(Arrays.asList(bytes("wr-d1", "2031-07-01T09:45:00Z", 1, 1, 1), bytes("wr-d1", "2031-07-01T10:00:00Z", 2, 2, 2),
                bytes("wr-d2", "2031-07-01T09:30:00Z", 7, 7, 7)));
        bytesHour.handleHourDataMerge(at("2031-07-01T10:10:00Z"));
        // The merged sum is 1 + 2 = 3.
        assertEquals(3.0, bytesDay.queryBytesByDeviceIdAndTime("wr-d1", null, null).get(0).getReceivedDiffSum(), 0.001);
        // the earlier window is still open and merges on its own
        assertEquals(0, bytesDay.queryBytesByDeviceIdAndTime("wr-d2", null, null).size());
        // A current time of 09:50 selects the 09:30 to 09:45 window, which holds the wr-d2 row.
        bytesHour.handleHourDataMerge(at("2031-07-01T09:50:00Z"));
        assertEquals(7.0, bytesDay.queryBytesByDeviceIdAndTime("wr-d2", null, null).get(0).getReceivedDiffSum(), 0.001);

        // newest record per device against the total over the range
        Date from = at("2031-07-01T09:00:00Z");
        Date to = at("2031-07-01T11:00:00Z");
        // This ranks each device's newest hour sample: wr-d2 at 7 comes before the 10:00 sample of
        // wr-d1 at 2.
        List<WLANUtiliBytesHour> newest = bytesHour.queryRxTopN(Arrays.asList("wr-d1", "wr-d2"), 2, true, from, to);
        assertEquals("wr-d2", newest.get(0).getDeviceId());
        assertEquals(2.0, newest.get(1).getReceivedDiff(), 0.001);
        // This ranks each device's sum over the range: wr-d2 is 7 and wr-d1 is 1 + 2 = 3.
        List<WLANUtiliBytesHour> totals = bytesHour.queryHourRxTopN(Arrays.asList("wr-d1", "wr-d2"), 2, true, from, to);
        assertEquals(7.0, totals.get(0).getReceivedDiff(), 0.001);
        assertEquals(3.0, totals.get(1).getReceivedDiff(), 0.001);
        // An empty id list gives an empty result, not null.
        assertTrue(bytesHour.queryHourTxTopN(Collections.<String>emptyList(), 2, true, from, to).isEmpty());
    }
}
