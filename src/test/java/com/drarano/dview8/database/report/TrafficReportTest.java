/*
 * Checks the time-series traffic reports for wired ports and wireless devices and the wireless
 * client report. Tests store samples at known minute offsets and run a report over a window,
 * getting one row per port or device. Each row holds a "content" list of blocks, one per content
 * key, or a "data" array directly. The points helper turns each point into "minutes=a/b", so one
 * assertion covers the order, the values, the rounding and the placeholder points the reports
 * insert into gaps in the data. The tests also show how empty inputs and devices without samples
 * come out.
 */
package com.drarano.dview8.database.report;

import static com.drarano.dview8.database.report.DeviceHealthReportTest.MIN;
import static com.drarano.dview8.database.report.DeviceHealthReportTest.T0;
import static com.drarano.dview8.database.report.DeviceHealthReportTest.at;
import static com.drarano.dview8.database.report.DeviceHealthReportTest.sample;
import static com.drarano.dview8.database.report.DeviceHealthReportTest.store;
import static com.drarano.dview8.database.report.InventoryAndLogReportTest.device;
import static com.drarano.dview8.database.report.InventoryAndLogReportTest.devices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WLANUtiliPacketsDay;
import com.drarano.dview8.common.model.monitor.WirelessClientDay;
import com.drarano.dview8.common.model.monitor.WirelessErrorPacketsDay;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.report.WiredTrafficReport;
import com.drarano.dview8.database.service.report.WirelessClientReport;
import com.drarano.dview8.database.service.report.WirelessTrafficReport;

public class TrafficReportTest extends DataServerTestBase {

    /** "minutes=a/b" of each point of a data array, for the named fields, as the report orders them. */
    static List<String> points(JSONArray data, String timeKey, String a, String b) {
        List<String> points = new ArrayList<>();
        for (Object o : data) {
            JSONObject point = (JSONObject) o;
            // The timestamp becomes a minute offset from T0, with integer division, so every point
            // can be compared with the minutes passed to at().
            points.add((point.getLongValue(timeKey) - T0) / MIN + "=" + point.get(a) + "/" + point.get(b));
        }
        return points;
    }

    /**
     * Returns the "data" array of the block whose contentKey matches, or null when the row has no
     * such block.
     */
    static JSONArray block(JSONObject row, String contentKey) {
        for (Object o : row.getJSONArray("content")) {
            if (contentKey.equals(((JSONObject) o).getString("contentKey"))) {
                return ((JSONObject) o).getJSONArray("data");
            }
        }
        return null;
    }

    private static Interface port(String device, int index, String name) {
        Interface port = new Interface();
        port.setId(device + "-if" + index);
        port.setDeviceId(device);
        port.setPortIndex(index);
        port.setName(name);
        return port;
    }

    /**
     * rx is the given value and tx half of it; packet, error and discard fields are fixed, and
     * 6.125 on outbound discards tests rounding to two decimals.
     */
    private static PortTrafficDay traffic(String device, int index, long minutes, double value) {
        return sample(PortTrafficDay.class, "deviceId", device, "ifIndex", index, "createTime", at(minutes),
                "receivedSpeedAvg", value, "transmittedSpeedAvg", value / 2, "ifInPpsAvg", 1.0, "ifOutPpsAvg", 2.0,
                "ifInErrorsSum", 3.0, "ifOutErrorsSum", 4.0, "ifInDiscardsSum", 5.0, "ifOutDiscardsSum", 6.125);
    }

    @Test
    public void wiredTrafficReportJob() throws Exception {
        devices(device("wf-d1", "10.5.0.1", "wf-one"));
        // Port 2 is stored first and named; port 1 has no name and samples at minutes 0, 15 and
        // 120, the last after a long gap.
        store(port("wf-d1", 2, "ge2"), port("wf-d1", 1, null),
                traffic("wf-d1", 1, 0, 100), traffic("wf-d1", 1, 15, 200), traffic("wf-d1", 1, 120, 300), traffic("wf-d1", 2, 0, 10));
        WiredTrafficReport report = bean(WiredTrafficReport.class);
        Map<String, List<String>> ports = new LinkedHashMap<>();
        ports.put("wf-d1", Arrays.asList("1", "2"));
        List<String> contents = Arrays.asList("discards", "traffic", "packets", "errors");

        JSONArray rows = report.report(ports, at(0), at(180), "Daily", contents);
        // One row per requested port.
        assertEquals(2, rows.size());
        JSONObject one = rows.getJSONObject(0);
        // Row 0 is port 1 although port 2 was stored first.
        assertEquals(1, one.getIntValue("ifIndex"));
        assertEquals("N/A", one.getString("ifname"));
        assertEquals("wf-one", one.getString("systemName"));
        // count is 2, the number of port rows returned.
        assertEquals("2", one.getString("count"));
        // newest first; after a hole of more than 2000 s a point without values follows the last
        // sample before it
        long gap = (15 * MIN + 2_000_000L) / MIN;
        assertEquals(Arrays.asList("120=300.0/150.0", gap + "=null/null", "15=200.0/100.0", "0=100.0/50.0"),
                points(block(one, "traffic"), "time", "rx", "tx"));
        // get(3) is the oldest point, minute 0, since points run newest first; packets read the
        // pps averages 1.0 and 2.0.
        assertEquals("0=1.0/2.0", points(block(one, "packets"), "time", "rx", "tx").get(3));
        assertEquals("0=3.0/4.0", points(block(one, "errors"), "time", "rx", "tx").get(3));
        // Outbound discards of 6.125 come out as 6.13, rounded to two decimals.
        assertEquals("0=5.0/6.13", points(block(one, "discards"), "time", "rx", "tx").get(3));
        JSONObject two = rows.getJSONObject(1);
        assertEquals("ge2", two.getString("ifname"));
        // Port 2's single sample gives one point: rx 10 and tx half of it.
        assertEquals(Arrays.asList("0=10.0/5.0"), points(block(two, "traffic"), "time", "rx", "tx"));

        // No ports or no contents yield an empty array.
        assertEquals(0, report.report(new LinkedHashMap<>(), at(0), at(180), "Daily", contents).size());
        assertEquals(0, report.report(ports, at(0), at(180), "Daily", Collections.emptyList()).size());
    }

    @Test
    public void wiredHourTrafficStartsWithAnEmptyPoint() throws Exception {
        devices(device("wh-d1", "10.5.1.1", "wh-one"));
        // A single hourly sample at minute 5, read through the speed columns for the REAL time
        // type.
        store(port("wh-d1", 1, "ge1"),
                sample(PortTrafficHourPro.class, "deviceId", "wh-d1", "ifIndex", 1, "createTime", at(5), "receivedSpeed", 8.0,
                        "transmittedSpeed", 9.0));
        Map<String, List<String>> ports = Collections.singletonMap("wh-d1", Arrays.asList("1"));

        JSONObject row = bean(WiredTrafficReport.class).report(ports, at(0), at(60), "REAL", Arrays.asList("traffic", "errors"))
                .getJSONObject(0);
        // After the sample, newest first, comes a point without values at minute 0, the start of
        // the window.
        assertEquals(Arrays.asList("5=8.0/9.0", "0=null/null"), points(block(row, "traffic"), "time", "rx", "tx"));
        // The errors block exists but is empty: hourly rows give it no points, and block() found
        // it, or points() would have failed on null.
        assertEquals(Collections.emptyList(), points(block(row, "errors"), "time", "rx", "tx"));
    }

    @Test
    public void wirelessTrafficReportJob() {
        devices(device("wl-d1", "10.5.2.2", "wl-one"), device("wl-d2", "10.5.2.1", "wl-two"), device("wl-d3", "10.5.2.3", "wl-three"));
        // wl-d1 gets byte samples at minutes 0, 15 and 120 and one packet sample; wl-d2 only an
        // error sample; wl-d3 nothing.
        store(sample(WLANUtiliBytesDay.class, "deviceId", "wl-d1", "rxSpeedAvg", 1250.0, "txSpeedAvg", 0.0, "createTime", at(0)),
                sample(WLANUtiliBytesDay.class, "deviceId", "wl-d1", "rxSpeedAvg", 10.0, "txSpeedAvg", 2.0, "createTime", at(15)),
                sample(WLANUtiliBytesDay.class, "deviceId", "wl-d1", "rxSpeedAvg", 20.0, "txSpeedAvg", 4.0, "createTime", at(120)),
                sample(WLANUtiliPacketsDay.class, "deviceId", "wl-d1", "rxSpeedAvg", 12.0, "createTime", at(0)),
                sample(WirelessErrorPacketsDay.class, "deviceId", "wl-d2", "rxSpeedAvg", 0.0, "txSpeedAvg", 1.5, "createTime", at(0)));
        WirelessTrafficReport report = bean(WirelessTrafficReport.class);
        List<String> contents = Arrays.asList("errors", "packets", "traffic");

        JSONArray rows = report.report(Arrays.asList("wl-d1", "wl-d2", "wl-d3"), at(0), at(180), "Daily", contents);
        // wl-d3 has no samples but still gets a row.
        assertEquals(3, rows.size());
        JSONObject two = rows.getJSONObject(0);
        assertEquals("wl-d2", two.getString("deviceId"));
        // wl-d2 has only error rows, so its content holds a single errors block.
        assertEquals(1, two.getJSONArray("content").size());
        // Error values are not scaled: rx 0 appears as 0 and tx 1.5 stays 1.5.
        assertEquals(Arrays.asList("0=0/1.5"), points(block(two, "errors"), "createTime", "rxError", "txError"));
        JSONObject one = rows.getJSONObject(1);
        // traffic is reported in bits: bytes times eight, a zero as "0"; a hole of more than 35
        // minutes gets a point without values
        assertEquals(Arrays.asList("120=160.0/32.0", "50=null/null", "15=80.0/16.0", "0=10000.0/0"),
                points(block(one, "traffic"), "createTime", "rxSpeed", "txSpeed"));
        // Packets are not scaled, and the missing tx average is reported as 0.
        assertEquals(Arrays.asList("0=12.0/0"), points(block(one, "packets"), "createTime", "rxPackets", "txPackets"));
        // traffic is the first block although it was requested last, so the report fixes the block
        // order.
        assertEquals("traffic", one.getJSONArray("content").getJSONObject(0).getString("contentKey"));
        // A device with no samples has no content key at all.
        assertNull(rows.getJSONObject(2).get("content"));

        assertEquals(0, report.report(Arrays.asList("wl-d1"), at(0), at(180), "Daily", Collections.emptyList()).size());
        assertEquals(0, report.report(Collections.emptyList(), at(0), at(180), "Daily", contents).size());
    }

    @Test
    public void wirelessClientReportJob() {
        devices(device("wc-d1", "10.5.3.1", "wc-one"), device("wc-d2", "10.5.3.2", "wc-two"));
        // Client averages 2.1, 2.0 and 4.0 at minutes 0, 15 and 120 under one SSID.
        store(sample(WirelessClientDay.class, "deviceId", "wc-d1", "ssidName", "s1", "authenticatedClientsCountAvg", 2.1,
                        "createTime", at(0)),
                sample(WirelessClientDay.class, "deviceId", "wc-d1", "ssidName", "s1", "authenticatedClientsCountAvg", 2.0,
                        "createTime", at(15)),
                sample(WirelessClientDay.class, "deviceId", "wc-d1", "ssidName", "s1", "authenticatedClientsCountAvg", 4.0,
                        "createTime", at(120)));
        WirelessClientReport report = bean(WirelessClientReport.class);

        JSONArray rows = report.report(Arrays.asList("wc-d1", "wc-d2"), at(0), at(180), "Daily");
        assertEquals(2, rows.size());
        // averages are rounded up to whole clients; the hole gets a point without a count
        assertEquals(Arrays.asList("120=4/s1", "50=null/s1", "15=2/s1", "0=3/s1"),
                points(rows.getJSONObject(0).getJSONArray("data"), "time", "authenticatedClientCount", "ssidName"));
        // wc-d2 has no samples, so its row carries no data key.
        assertNull(rows.getJSONObject(1).get("data"));

        // No devices gives an empty array.
        assertEquals(0, report.report(Collections.emptyList(), at(0), at(180), "Daily").size());
    }
}
