/*
 * Tests the device and wired-port Top-N report services. Device, interface, utilisation, traffic,
 * log and wireless-client rows are stored first. report is then called with a device list (or a
 * device-to-ports map), a list of section keys, a time window and a time type. The returned array
 * holds a device section at index 0 and then one section per recognised key in request order, so
 * assertions address sections by index. ranking turns each section's data into ordered "id=value"
 * strings.
 */
package com.drarano.dview8.database.report;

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
import com.drarano.dview8.common.model.event.SysLog;
import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.model.monitor.CPUUtiliDay;
import com.drarano.dview8.common.model.monitor.MemoryUtiliDay;
import com.drarano.dview8.common.model.monitor.PingDay;
import com.drarano.dview8.common.model.monitor.PortTrafficDay;
import com.drarano.dview8.common.model.monitor.PortTrafficHourPro;
import com.drarano.dview8.common.model.monitor.WLANUtiliBytesDay;
import com.drarano.dview8.common.model.monitor.WirelessClient;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.report.DeviceTopNReport;
import com.drarano.dview8.database.service.report.WiredTopNReport;

public class TopNReportTest extends DataServerTestBase {

    /** "deviceId=value" (or "deviceId/ifIndex=value") of each entry of the section, in order. */
    static List<String> ranking(JSONObject section) {
        List<String> ranking = new ArrayList<>();
        // A section with no data array gives an empty list, so callers can assert on sections that
        // found nothing.
        JSONArray data = section.getJSONArray("data");
        if (data != null) {
            for (Object o : data) {
                JSONObject entry = (JSONObject) o;
                // ifIndex is appended only when present, so wired entries read as
                // "device/port=value" and device entries as "device=value".
                ranking.add(entry.getString("deviceId") + (entry.containsKey("ifIndex") ? "/" + entry.get("ifIndex") : "")
                        + "=" + entry.get("value"));
            }
        }
        return ranking;
    }

    @Test
    public void deviceTopNReportJob() throws Exception {
        // Only two devices are stored; "tn-none" in the request has no record, and the device
        // section lists 2 devices.
        devices(device("tn-d1", "10.6.0.2", "tn-one"), device("tn-d2", "10.6.0.1", "tn-two"));
        // Worked totals: CPU means 50 and 18.33, ping 20 and 12, rx 4000 (ports 1 and 2) and 100,
        // tx 500 and 0, syslog 1 and 2, trap 1, two wireless clients on tn-d1 as access point,
        // wireless rx 7 on tn-d2.
        store(sample(CPUUtiliDay.class, "deviceId", "tn-d1", "avgValue", 40.0, "createTime", at(0)),
                sample(CPUUtiliDay.class, "deviceId", "tn-d1", "avgValue", 60.0, "createTime", at(15)),
                sample(CPUUtiliDay.class, "deviceId", "tn-d2", "avgValue", 10.0, "createTime", at(0)),
                sample(CPUUtiliDay.class, "deviceId", "tn-d2", "avgValue", 20.0, "createTime", at(15)),
                sample(CPUUtiliDay.class, "deviceId", "tn-d2", "avgValue", 25.0, "createTime", at(30)),
                sample(MemoryUtiliDay.class, "deviceId", "tn-d1", "unitId", 1L, "avgValue", 30.0, "createTime", at(0)),
                sample(PingDay.class, "deviceId", "tn-d1", "responseTimeAvg", 12L, "createTime", at(0)),
                sample(PingDay.class, "deviceId", "tn-d2", "responseTimeAvg", 20L, "createTime", at(0)),
                sample(PortTrafficDay.class, "deviceId", "tn-d1", "ifIndex", 1, "ifInOctetsSum", 1000.0, "ifOutOctetsSum", 500.0,
                        "createTime", at(0)),
                sample(PortTrafficDay.class, "deviceId", "tn-d1", "ifIndex", 2, "ifInOctetsSum", 3000.0, "createTime", at(15)),
                sample(PortTrafficDay.class, "deviceId", "tn-d2", "ifIndex", 1, "ifInOctetsSum", 100.0, "createTime", at(0)),
                sample(WLANUtiliBytesDay.class, "deviceId", "tn-d2", "receivedDiffAvg", 7.0, "createTime", at(0)),
                sample(SysLog.class, "deviceId", "tn-d1", "updateTime", at(5)),
                sample(SysLog.class, "deviceId", "tn-d2", "updateTime", at(5)),
                sample(SysLog.class, "deviceId", "tn-d2", "updateTime", at(6)),
                sample(TrapLog.class, "deviceId", "tn-d1", "updateTime", at(5)),
                sample(WirelessClient.class, "apId", "tn-d1"),
                sample(WirelessClient.class, "apId", "tn-d1"));
        DeviceTopNReport report = bean(DeviceTopNReport.class);

        JSONArray sections = report.report(Arrays.asList("tn-d1", "tn-d2", "tn-none"),
                Arrays.asList("CPU", "memory", "responseTime", "rx", "tx", "syslog", "trap", "clientAP", "wirelessRx", "unknown"),
                at(0), at(60), "Daily");
        // Ten keys yield ten sections: the device section plus nine, since the key "unknown" adds
        // none.
        assertEquals(10, sections.size());
        assertEquals(2, ((List<?>) sections.getJSONObject(0).get("devices")).size());
        // cpu, memory and response time rank each device's mean, the traffic sections its total
        assertEquals(Arrays.asList("tn-d1=50.0", "tn-d2=18.33"), ranking(sections.getJSONObject(1)));
        // Only tn-d1 has a memory row, so tn-d2 is absent rather than listed at zero.
        assertEquals(Arrays.asList("tn-d1=30.0"), ranking(sections.getJSONObject(2)));
        // Response time also ranks highest first: 20 ahead of 12.
        assertEquals(Arrays.asList("tn-d2=20.0", "tn-d1=12.0"), ranking(sections.getJSONObject(3)));
        // Each section carries its request key as contentKey.
        assertEquals("rx", sections.getJSONObject(4).getString("contentKey"));
        // tn-d1 sums 1000 on port 1 and 3000 on port 2 into one device entry.
        assertEquals(Arrays.asList("tn-d1=4000.0", "tn-d2=100.0"), ranking(sections.getJSONObject(4)));
        // the traffic query sums per device, so a device whose rows lack the column totals 0
        assertEquals(Arrays.asList("tn-d1=500.0", "tn-d2=0.0"), ranking(sections.getJSONObject(5)));
        // Log sections rank row counts as whole numbers: tn-d2 has two syslog rows, tn-d1 one.
        assertEquals(Arrays.asList("tn-d2=2", "tn-d1=1"), ranking(sections.getJSONObject(6)));
        // tn-d2 has no trap row and is left out, unlike the tx section where a device with rows
        // but no value totals 0.
        assertEquals(Arrays.asList("tn-d1=1"), ranking(sections.getJSONObject(7)));
        // Wireless clients are counted per apId: two for tn-d1.
        assertEquals(Arrays.asList("tn-d1=2"), ranking(sections.getJSONObject(8)));
        assertEquals(Arrays.asList("tn-d2=7.0"), ranking(sections.getJSONObject(9)));

        // With no keys the result is empty, without even the device section.
        assertEquals(0, report.report(Arrays.asList("tn-d1"), Collections.emptyList(), at(0), at(60), "Daily").size());
        // With no devices the result is likewise empty.
        assertEquals(0, report.report(Collections.emptyList(), Arrays.asList("cpu"), at(0), at(60), "Daily").size());
        // a section with no values at all has no data
        assertNull(report.report(Arrays.asList("tn-d2"), Arrays.asList("memory"), at(0), at(60), "Daily")
                .getJSONObject(1).get("data"));
    }

    /**
     * The id is built as device + "-if" + index; name may be null to check the "N/A" placeholder.
     */
    private static Interface port(String device, int index, String name) {
        Interface port = new Interface();
        port.setId(device + "-if" + index);
        port.setDeviceId(device);
        port.setPortIndex(index);
        port.setName(name);
        return port;
    }

    @Test
    public void wiredTopNReportJob() {
        devices(device("wt-d1", "10.6.1.2", "wt-one"), device("wt-d2", "10.6.1.1", "wt-two"));
        // Port 3 of wt-d1 holds the largest value (999) but is not requested. wt-d1 port 2 has no
        // name.
        store(port("wt-d1", 1, "ge1"), port("wt-d1", 2, null), port("wt-d1", 3, "ge3"), port("wt-d2", 1, "ge1"),
                sample(PortTrafficDay.class, "deviceId", "wt-d1", "ifIndex", 1, "ifInOctetsSum", 60.0, "ifOutOctetsSum", 10.0,
                        "createTime", at(0)),
                sample(PortTrafficDay.class, "deviceId", "wt-d1", "ifIndex", 1, "ifInOctetsSum", 40.0, "createTime", at(15)),
                sample(PortTrafficDay.class, "deviceId", "wt-d1", "ifIndex", 2, "ifInOctetsSum", 300.0, "createTime", at(0)),
                sample(PortTrafficDay.class, "deviceId", "wt-d1", "ifIndex", 3, "ifInOctetsSum", 999.0, "createTime", at(0)),
                sample(PortTrafficDay.class, "deviceId", "wt-d2", "ifIndex", 1, "ifInOctetsSum", 200.0, "ifOutOctetsSum", 0.001,
                        "createTime", at(0)));
        WiredTopNReport report = bean(WiredTopNReport.class);
        Map<String, List<String>> ports = new LinkedHashMap<>();
        // Ports are given as index strings per device; the LinkedHashMap keeps device order
        // stable.
        ports.put("wt-d1", Arrays.asList("1", "2"));
        ports.put("wt-d2", Arrays.asList("1"));

        // Keys tx and rx give sections 1 and 2 after the device section.
        JSONArray sections = report.report(ports, Arrays.asList("tx", "rx"), at(0), at(60), "Daily");
        assertEquals(3, sections.size());
        // port 3 was not asked for; a total that rounds to zero is left out
        JSONObject tx = sections.getJSONObject(1);
        // wt-d1/2 has no out value and wt-d2/1 totals 0.001, so neither shows in tx.
        assertEquals(Arrays.asList("wt-d1/1=10.0"), ranking(tx));
        // count is the string "3" while data holds one entry, so it does not count the listed
        // entries.
        assertEquals("3", tx.getString("count"));
        JSONObject rx = sections.getJSONObject(2);
        // Port totals rank highest first: wt-d1/2 = 300, wt-d2/1 = 200, wt-d1/1 = 60 + 40 = 100.
        assertEquals(Arrays.asList("wt-d1/2=300.0", "wt-d2/1=200.0", "wt-d1/1=100.0"), ranking(rx));
        // The unnamed port is labelled "N/A"; named ports keep their stored name.
        assertEquals("N/A", rx.getJSONArray("data").getJSONObject(0).getString("ifName"));
        assertEquals("ge1", rx.getJSONArray("data").getJSONObject(1).getString("ifName"));

        // the hour table is read through the Diff columns when the time type is REAL
        store(sample(PortTrafficHourPro.class, "deviceId", "wt-d2", "ifIndex", 1, "ifInOctetsDiff", 5.0, "createTime", at(1)),
                sample(PortTrafficHourPro.class, "deviceId", "wt-d2", "ifIndex", 1, "ifInOctetsDiff", 6.0, "createTime", at(2)));
        // The two hour rows of wt-d2 port 1 sum 5 + 6 = 11; the other ports have no hour rows.
        assertEquals(Arrays.asList("wt-d2/1=11.0"), ranking(report.report(ports, Arrays.asList("rx"), at(0), at(60), "REAL")
                .getJSONObject(1)));

        // An empty port map yields no sections.
        assertEquals(0, report.report(new LinkedHashMap<>(), Arrays.asList("rx"), at(0), at(60), "Daily").size());
        // No keys yield no sections either.
        assertEquals(0, report.report(ports, Collections.emptyList(), at(0), at(60), "Daily").size());
        // an upper-case key is not a traffic section, as in the projection
        assertEquals(1, report.report(ports, Arrays.asList("RX"), at(0), at(60), "Daily").size());
    }

    @Test
    public void trafficSectionsWithoutTimeTypeReadHourlyRows() throws Exception {
        devices(device("tnn-d1", "10.6.1.1", "tnn-one"));
        store(sample(PortTrafficHourPro.class, "deviceId", "tnn-d1", "ifIndex", 1, "ifInOctetsDiff", 700.0, "ifOutOctetsDiff", 70.0,
                "createTime", at(5)));
        // A null time type takes the same hourly Diff columns as REAL; no day rows are stored for
        // tnn-d1.
        JSONArray sections = bean(DeviceTopNReport.class).report(Arrays.asList("tnn-d1"), Arrays.asList("rx", "tx"), at(0), at(60), null);
        // rx reads ifInOctetsDiff (700) and tx reads ifOutOctetsDiff (70).
        assertEquals(Arrays.asList("tnn-d1=700.0"), ranking(sections.getJSONObject(1)));
        assertEquals(Arrays.asList("tnn-d1=70.0"), ranking(sections.getJSONObject(2)));
    }
}
