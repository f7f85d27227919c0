/*
 * Feeds hourly error-packet rows up through the day, week, month and quarter roll-ups, then checks
 * the sums, averages, maxima and top-N rankings they produce. Every merge runs twice with the same
 * time, and the single row with unchanged totals shows that repeating a merge adds nothing. Each
 * level is queried before the next level's merge runs. The access-point hour, day and quarter
 * services are then checked for time ranges and removal, and a second test checks that the
 * latest-row query returns one row per device.
 */
package com.drarano.dview8.database.wireless;

import static com.drarano.dview8.database.wireless.WLANUtiliMergeTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.WirelessAccessPointsDay;
import com.drarano.dview8.common.model.monitor.WirelessAccessPointsHour;
import com.drarano.dview8.common.model.monitor.WirelessAccessPointsQuarter;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsHour;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsMonth;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsQuarter;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsWeek;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsDayDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsHourDBService;
import com.drarano.dview8.database.service.wireless.WirelessAccessPointsQuarterDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsDayDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsHourDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsMonthDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsQuarterDBService;
import com.drarano.dview8.database.service.wireless.WirelessErrorPacketsWeekDBService;

public class WirelessErrorPacketsTest extends DataServerTestBase {

    private final WirelessErrorPacketsHourDBService hour = bean(WirelessErrorPacketsHourDBService.class);
    private final WirelessErrorPacketsDayDBService day = bean(WirelessErrorPacketsDayDBService.class);
    private final WirelessErrorPacketsWeekDBService week = bean(WirelessErrorPacketsWeekDBService.class);
    private final WirelessErrorPacketsMonthDBService month = bean(WirelessErrorPacketsMonthDBService.class);
    private final WirelessErrorPacketsQuarterDBService quarter = bean(WirelessErrorPacketsQuarterDBService.class);
    private final WirelessAccessPointsHourDBService apHour = bean(WirelessAccessPointsHourDBService.class);
    private final WirelessAccessPointsDayDBService apDay = bean(WirelessAccessPointsDayDBService.class);
    private final WirelessAccessPointsQuarterDBService apQuarter = bean(WirelessAccessPointsQuarterDBService.class);

    /**
     * The rx and tx values fill both the diff and the speed fields, so a single pair of numbers
     * drives every figure checked.
     */
    private static WirelessErrorPacketsHour errors(String deviceId, String iso, double rx, double tx) {
        WirelessErrorPacketsHour h = new WirelessErrorPacketsHour();
        h.setDeviceId(deviceId);
        h.setCreateTime(at(iso));
        h.setReceivedDiff(rx);
        h.setTransmittedDiff(tx);
        h.setRxSpeed(rx);
        h.setTxSpeed(tx);
        return h;
    }

    @Test
    public void errorPacketsRollUpAndAccessPointsJob() {
        WLANUtiliMergeTest.wirelessDevices("we-d1", "we-d2");
        // we-d1 gets rx 4 and 6 with tx 1 and 3 inside the 09:00 hour; we-d2 gets one row with rx
        // 20.
        hour.adds(Arrays.asList(errors("we-d1", "2032-03-03T09:50:00Z", 4, 1), errors("we-d1", "2032-03-03T09:55:00Z", 6, 3),
                errors("we-d2", "2032-03-03T09:58:00Z", 20, 0)));
        hour.handleHourDataMerge(at("2032-03-03T10:05:00Z"));
        // If the repeated merge added to the day row, the sum below would be 20 instead of 10.
        hour.handleHourDataMerge(at("2032-03-03T10:05:00Z"));
        List<WirelessErrorPacketsDay> days = day.queryErrorPacketsByDeviceIdAndTime("we-d1", null, null);
        assertEquals(1, days.size());
        // 4 + 6 = 10 received in total, and (1 + 3) / 2 = 2 transmitted on average.
        assertEquals(10.0, days.get(0).getReceivedDiffSum(), 0.001);
        assertEquals(2.0, days.get(0).getTransmittedDiffAvg(), 0.001);
        // we-d2's 20 received beats we-d1's 10, so a limit of 1 returns only we-d2.
        assertEquals("we-d2", day.queryRxTopN(Arrays.asList("we-d1", "we-d2"), 1, true, at("2032-03-03T00:00:00Z"),
                at("2032-03-04T00:00:00Z")).get(0).getDeviceId());

        day.handleDayDataMerge(at("2032-03-03T12:20:00Z"));
        day.handleDayDataMerge(at("2032-03-03T12:20:00Z"));
        List<WirelessErrorPacketsWeek> weeks = week.queryErrorPacketsByDeviceIdAndTime("we-d1", null, null);
        assertEquals(1, weeks.size());
        week.handleWeekDataMerge(at("2032-03-03T16:20:00Z"));
        week.handleWeekDataMerge(at("2032-03-03T16:20:00Z"));
        List<WirelessErrorPacketsMonth> months = month.queryErrorPacketsByDeviceIdAndTime("we-d1", null, null);
        assertEquals(1, months.size());
        month.handleMonthDataMerge(at("2032-03-04T00:20:00Z"));
        month.handleMonthDataMerge(at("2032-03-04T00:20:00Z"));
        List<WirelessErrorPacketsQuarter> quarters = quarter.queryErrorPacketsByDeviceIdAndTime("we-d1", null, null);
        assertEquals(1, quarters.size());
        // The sum of 10 survives all four roll-ups, and the maximum is 6, the larger of the hourly
        // 4 and 6.
        assertEquals(10.0, quarters.get(0).getReceivedDiffSum(), 0.001);
        assertEquals(6.0, quarters.get(0).getReceivedDiffMax(), 0.001);
        // we-d1 transmitted 1 + 3 and we-d2 transmitted 0, so we-d1 leads the quarter tx ranking.
        assertEquals("we-d1", quarter.queryTxTopN(Arrays.asList("we-d1", "we-d2"), 1, true, at("2032-03-01T00:00:00Z"),
                at("2032-04-01T00:00:00Z")).get(0).getDeviceId());

        assertNull(hour.queryLatestByDeviceId(""));
        // The latest we-d1 row is the one at 09:55, with 6 received.
        assertEquals(6.0, hour.queryLatestByDeviceId("we-d1").getReceivedDiff(), 0.001);
        // An empty id list gives an empty list rather than null, even with open time bounds.
        assertEquals(0, hour.queryHourRxTopN(Collections.<String>emptyList(), 1, true, null, null).size());
        // The hourly top-N returns the rows themselves; we-d2's 20 ranks above we-d1's 6 and 4.
        assertEquals(20.0, hour.queryHourRxTopN(Arrays.asList("we-d1", "we-d2"), 1, true, at("2032-03-03T09:00:00Z"),
                at("2032-03-03T11:00:00Z")).get(0).getReceivedDiff(), 0.001);

        WirelessAccessPointsHour h1 = new WirelessAccessPointsHour();
        h1.setDeviceId("we-d1");
        h1.setCreateTime(at("2032-03-03T09:00:00Z"));
        WirelessAccessPointsHour h2 = new WirelessAccessPointsHour();
        h2.setDeviceId("we-d1");
        h2.setCreateTime(at("2032-03-03T10:00:00Z"));
        apHour.adds(Arrays.asList(h1, h2));
        assertEquals(2, apHour.queryByDeviceId("we-d1").size());
        assertNull(apHour.queryByDeviceId(""));
        // Starting from 09:30 with no end, only the 10:00 row qualifies.
        assertEquals(1, apHour.queryAccessPointsByDeviceIdAndTime("we-d1", at("2032-03-03T09:30:00Z"), null).size());
        WirelessAccessPointsDay d = new WirelessAccessPointsDay();
        d.setDeviceId("we-d1");
        d.setCreateTime(at("2032-03-03T00:00:00Z"));
        apDay.adds(Arrays.asList(d));
        // An end bound equal to the row's time still includes the row.
        assertEquals(1, apDay.queryAccessPointsByDeviceIdAndTime("we-d1", null, at("2032-03-03T00:00:00Z")).size());
        WirelessAccessPointsQuarter q = new WirelessAccessPointsQuarter();
        q.setDeviceId("we-d2");
        q.setCreateTime(at("2032-03-03T00:00:00Z"));
        apQuarter.adds(Arrays.asList(q));
        // With both bounds null, every row for the device is returned.
        assertEquals(1, apQuarter.queryAccessPointsByDeviceIdAndTime("we-d2", null, null).size());
        assertEquals(0, apHour.removeByDeviceIds(Collections.emptyList()));
        assertEquals(2, apHour.removeByDeviceIds(Arrays.asList("we-d1")));
        assertEquals(1, apQuarter.removeByDeviceIds(Arrays.asList("we-d2")));
    }

    @Test
    public void latestErrorPacketsAreOnePerDevice() {
        hour.adds(Arrays.asList(errors("wl-d1", "2032-04-01T09:50:00Z", 1, 1), errors("wl-d1", "2032-04-01T09:55:00Z", 2, 2),
                errors("wl-d2", "2032-04-01T09:40:00Z", 3, 3)));
        // we-d1 has rows at 09:50 and 09:55 and we-d2 has one at 09:40. Only the newest row per
        // device is expected, in the order asserted below.
        List<WirelessErrorPacketsHour> latest = hour.queryLatestByDeviceIds(Arrays.asList("wl-d1", "wl-d2"));
        assertEquals(Arrays.asList("wl-d1", "wl-d2"), Arrays.asList(latest.get(0).getDeviceId(), latest.get(1).getDeviceId()));
        // 2.0 is we-d1's value at 09:55, taken over its earlier 1.0.
        assertEquals(Arrays.asList(2.0, 3.0), Arrays.asList(latest.get(0).getReceivedDiff(), latest.get(1).getReceivedDiff()));
    }
}
