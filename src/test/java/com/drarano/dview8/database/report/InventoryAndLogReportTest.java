/*
 * Checks the inventory, syslog and trap reports, each of which takes a list of device ids and
 * returns one row per known device with that device's address, name and report data. device() and
 * devices() build and store switch records with mac and site values derived from the id, and
 * DeviceHealthReportTest reuses them. row() normalises a report element into a JSONObject. The
 * syslog and trap tests store keyword or OID names and log rows directly, then check the date
 * range, the dropping of incomplete logs, newest-first order and the per-name chart counts.
 */
package com.drarano.dview8.database.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.event.SysLog;
import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.common.model.mib.TrapOID;
import com.drarano.dview8.common.model.mib.SyslogKeyWords;
import com.drarano.dview8.common.utils.IpUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.event.SysLogKeyWordsPersistence;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.report.InventoryReport;
import com.drarano.dview8.database.service.report.SyslogReport;
import com.drarano.dview8.database.service.report.TrapReport;

public class InventoryAndLogReportTest extends DataServerTestBase {

    /**
     * Mac and site are derived from the id, so assertions can predict them, e.g. site-iv-d1 for
     * iv-d1; the alias is the address as formatted by IpUtils.formatIp2Ipv6NoColon.
     */
    static Device device(String id, String ip, String name) {
        Device d = new Device();
        d.setId(id);
        d.setIpAddr(ip);
        d.setIpAlias(IpUtils.formatIp2Ipv6NoColon(ip));
        d.setSysName(name);
        d.setMacAddr("MAC-" + id);
        d.setDeviceType("Switch");
        d.setSiteName("site-" + id);
        return d;
    }

    static void devices(Device... devices) {
        bean(DeviceDBService.class).createDevices(Arrays.asList(devices));
    }

    static JSONObject row(JSONArray report, int i) {
        // Round-tripping through JSON text turns an element of any type, bean or map, into a
        // JSONObject whose fields are read by their JSON names.
        return JSON.parseObject(JSON.toJSONString(report.get(i)));
    }

    @Test
    public void inventoryReportJob() {
        Device withExt = device("iv-d1", "10.8.0.2", "iv-one");
        DeviceExtInfo ext = new DeviceExtInfo();
        ext.setSerialNumber("SN-1");
        ext.setHwVersion("HW-1");
        ext.setFwVersion("FW-1");
        withExt.setExtInfo(ext);
        withExt.setKeeper("keeper-1");
        // Warranty expiry is set to epoch millisecond 5000, checked below as a number.
        withExt.setWarrantlyExpiration(new Date(5000));
        devices(withExt, device("iv-d2", "10.8.0.1", "iv-two"));
        InventoryReport report = bean(InventoryReport.class);

        // iv-none has no device record and yields no row, so the two known ids give 2 rows.
        JSONArray rows = report.report(Arrays.asList("iv-d1", "iv-d2", "iv-none"));
        assertEquals(2, rows.size());
        // rows come in address order; a device without extInfo has no serial and no versions
        JSONObject first = row(rows, 0);
        assertEquals("10.8.0.1", first.getString("deviceIP"));
        // Without extInfo the serial is an empty string, while the hardware version reads Not
        // Supported.
        assertEquals("", first.getString("serialNumber"));
        assertEquals("Not Supported", first.getString("hwVersion"));
        JSONObject second = row(rows, 1);
        assertEquals("iv-one", second.getString("systemName"));
        assertEquals("SN-1", second.getString("serialNumber"));
        assertEquals("HW-1", second.getString("hwVersion"));
        assertEquals("FW-1", second.getString("fwVersion"));
        assertEquals("keeper-1", second.getString("keeper"));
        assertEquals(5000L, second.getLongValue("warrantlyExpiration"));
        // The site column carries the device's siteName.
        assertEquals("site-iv-d1", second.getString("site"));

        assertEquals(0, report.report(Collections.emptyList()).size());
        // A null id list behaves like an empty one and gives no rows rather than failing.
        assertEquals(0, report.report(null).size());
    }

    @Test
    public void inventoryRowsCarryTheDescription() {
        Device described = device("iv-d3", "10.8.0.3", "iv-three");
        described.setDescription("core switch");
        devices(described);
        // The description is copied into the row as set on the device.
        assertEquals("core switch", row(bean(InventoryReport.class).report(Arrays.asList("iv-d3")), 0).getString("description"));
    }

    /**
     * Create and update time are both set to the given epoch milliseconds.
     */
    private static SysLog log(String id, String device, String severity, String message, long time) {
        SysLog log = new SysLog();
        log.setId(id);
        log.setDeviceId(device);
        log.setSeverity(severity);
        log.setMessage(message);
        log.setCreateTime(new Date(time));
        log.setUpdateTime(new Date(time));
        return log;
    }

    /**
     * Words are stored both as a list and as a comma-joined string, e.g. srTokA,srTokB.
     */
    private static SyslogKeyWords keyWords(String id, String description, String... words) {
        SyslogKeyWords k = new SyslogKeyWords();
        k.setId(id);
        k.setDescription(description);
        k.setWords(Arrays.asList(words));
        k.setWordsStr(String.join(",", words));
        return k;
    }

    @Test
    public void syslogReportJob() {
        devices(device("sr-d1", "10.9.0.2", "sr-one"), device("sr-d2", "10.9.0.1", "sr-two"), device("sr-d3", "10.9.0.3", "sr-three"));
        SysLogKeyWordsPersistence keyWords = bean(SysLogKeyWordsPersistence.class);
        keyWords.addKeyWords(keyWords("sr-k1", "sr-link", "srTokA", "srTokB"));
        keyWords.addKeyWords(keyWords("sr-k2", "sr-cpu", "srTokC"));
        // In the range 0 to 6,000,000 ms, sr-d1 has sr-1 to sr-5 and sr-d2 only sr-6; sr-7 at
        // 9,000,000 falls outside.
        bean(MongoTemplate.class).insertAll(Arrays.asList(
                log("sr-1", "sr-d1", "3", "srTokA port 1 srTokB", 1_000_000),
                log("sr-2", "sr-d1", "5", "srTokB srTokA port 2", 2_000_000),
                log("sr-3", "sr-d1", "3", "srTokA alone", 3_000_000),
                log("sr-4", "sr-d1", "3", "srTokC high", 4_000_000),
                log("sr-5", "sr-d1", null, "srTokC without severity", 4_500_000),
                log("sr-6", "sr-d2", "4", "srTokC again", 5_000_000),
                log("sr-7", "sr-d2", "4", "srTokC out of range", 9_000_000)));
        SyslogReport report = bean(SyslogReport.class);

        JSONArray rows = report.report(Arrays.asList("sr-d1", "sr-d2", "sr-d3"), new Date(0), new Date(6_000_000));
        // sr-d3 has no logs yet still gets a row; rows follow address order: sr-d2 (.1), sr-d1
        // (.2), sr-d3 (.3).
        assertEquals(3, rows.size());
        JSONObject two = rows.getJSONObject(0);
        assertEquals("sr-d2", two.getString("deviceId"));
        // Only sr-6 lies inside the range for sr-d2.
        assertEquals(1, two.getJSONArray("data").size());
        JSONObject one = rows.getJSONObject(1);
        assertEquals("sr-one", one.getString("systemName"));
        // the log without a severity is left out; the rest come newest first
        JSONArray data = one.getJSONArray("data");
        // sr-1 to sr-4 remain, 4 rows, from sr-4 at 4,000,000 down to sr-1 at 1,000,000.
        assertEquals(4, data.size());
        // Data entries are SysLog objects, not JSON maps, so they are cast.
        assertEquals("sr-4", ((SysLog) data.get(0)).getId());
        assertEquals("sr-1", ((SysLog) data.get(3)).getId());
        // a keyword counts the logs holding all its words, highest count first
        JSONArray chart = one.getJSONArray("chartData");
        assertEquals(2, chart.size());
        assertEquals("sr-link", chart.getJSONObject(0).getString("name"));
        // sr-link matches sr-1 and sr-2, which hold both words in either order; sr-3 has only
        // srTokA.
        assertEquals(2, chart.getJSONObject(0).getIntValue("count"));
        // The severities of the matching logs are joined newest first: sr-2 (5), then sr-1 (3).
        assertEquals("5, 3", chart.getJSONObject(0).getString("severity"));
        assertEquals(Arrays.asList("srTokA", "srTokB"), chart.getJSONObject(0).get("words"));
        // sr-cpu counts only sr-4, because sr-5 has no severity and sr-6 belongs to the other
        // device.
        assertEquals(1, chart.getJSONObject(1).getIntValue("count"));
        JSONObject three = rows.getJSONObject(2);
        // A device with no logs has no data field at all, but an empty chart.
        assertNull(three.get("data"));
        assertEquals(0, three.getJSONArray("chartData").size());

        assertEquals(0, report.report(Collections.emptyList(), new Date(0), new Date(6_000_000)).size());
    }

    private static TrapLog trap(String id, String device, String oid, String alarmId, Long created, long updated) {
        TrapLog trap = new TrapLog();
        trap.setId(id);
        trap.setDeviceId(device);
        trap.setTrapOid(oid);
        trap.setGenericType("6");
        trap.setAlarmId(alarmId);
        // A null created leaves the create time unset, which the trap test below uses to build a
        // trap the report drops.
        trap.setCreateTime(created == null ? null : new Date(created));
        trap.setUpdateTime(new Date(updated));
        return trap;
    }

    @Test
    public void trapReportJob() {
        devices(device("tr-d1", "10.9.1.1", "tr-one"), device("tr-d2", "10.9.1.2", "tr-two"));
        TrapOID name = new TrapOID();
        name.setOid("9.77.5.3");
        name.setType("Trap OID");
        name.setDescription("tr-link");
        MongoTemplate template = bean(MongoTemplate.class);
        template.insert(name);
        // tr-4 lacks a create time and tr-5 at 9000 lies past the range end of 5000, which leaves
        // tr-1 to tr-3.
        template.insertAll(Arrays.asList(trap("tr-1", "tr-d1", "9.77.5.3.0", "tr-alarm", 1000L, 1000),
                trap("tr-2", "tr-d1", "9.77.5.3.0", null, 2000L, 2000), trap("tr-3", "tr-d1", "9.77.6.0", null, 3000L, 3000),
                trap("tr-4", "tr-d1", "9.77.6.0", null, null, 3500), trap("tr-5", "tr-d1", "9.77.6.0", null, 9000L, 9000)));
        TrapReport report = bean(TrapReport.class);

        JSONArray rows = report.report(Arrays.asList("tr-d1", "tr-d2"), new Date(0), new Date(5000));
        assertEquals(2, rows.size());
        JSONObject one = rows.getJSONObject(0);
        assertEquals("tr-one", one.getString("systemName"));
        // a trap without a create time is left out; the newest comes first, shown at its update time
        JSONArray data = JSON.parseArray(JSON.toJSONString(one.get("data")));
        assertEquals(3, data.size());
        assertEquals(3000L, data.getJSONObject(0).getLongValue("time"));
        assertEquals("9.77.6.0", data.getJSONObject(0).getString("trapOidName"));
        assertEquals("tr-link", data.getJSONObject(1).getString("trapOidName"));
        // The oldest entry, tr-1, is the only one with an alarm id, and it is flagged
        // associatedAlarm.
        assertTrue(data.getJSONObject(2).getBooleanValue("associatedAlarm"));
        // the chart counts the traps of each name, highest count first
        JSONArray chart = one.getJSONArray("chartData");
        assertEquals("tr-link", chart.getJSONObject(0).getString("name"));
        // tr-link counts tr-1 and tr-2, and its genericType is the 6 set on every trap.
        assertEquals(2, chart.getJSONObject(0).getIntValue("count"));
        assertEquals("6", chart.getJSONObject(0).getString("genericType"));
        assertEquals(1, chart.getJSONObject(1).getIntValue("count"));
        JSONObject two = rows.getJSONObject(1);
        // As in the syslog report, a device without traps has no data field and an empty chart.
        assertNull(two.get("data"));
        assertEquals(0, two.getJSONArray("chartData").size());

        // An empty device list gives no rows.
        assertEquals(0, report.report(Collections.emptyList(), new Date(0), new Date(5000)).size());
    }
}
