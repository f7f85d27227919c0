/*
 * Tests the report, report item and report generator services. Reports, generators and their items
 * are linked by generator id, report id and creator, and the builders set these links. The device
 * builder produces the JSON shape that buildReportItem turns into stored items and GeneratorDevice
 * entries. The expiry tests show that queryCountReportFile counts only unexpired reports, and that
 * expiring a report also clears its data and items and can change its generator's status.
 */
package com.drarano.dview8.database.sflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.dto.report.ReportInDto;
import com.drarano.dview8.common.model.report.GeneratorDevice;
import com.drarano.dview8.common.model.report.Report;
import com.drarano.dview8.common.model.report.ReportGenerator;
import com.drarano.dview8.common.model.report.ReportItem;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.sflow.ReportDBService;
import com.drarano.dview8.database.service.sflow.ReportGeneratorDBService;
import com.drarano.dview8.database.service.sflow.ReportItemDBService;

public class SflowReportTest extends DataServerTestBase {

    private final ReportDBService reports = bean(ReportDBService.class);
    private final ReportItemDBService items = bean(ReportItemDBService.class);
    private final ReportGeneratorDBService generators = bean(ReportGeneratorDBService.class);

    /**
     * Every built report starts unexpired, with data "data-" plus its id, so clearing the data on
     * expiry is visible.
     */
    private static Report report(String id, String generator, String creator, String type, long time) {
        Report r = new Report();
        r.setReportId(id);
        r.setGeneratorId(generator);
        r.setReportName("name-" + id);
        r.setCreator(creator);
        r.setType(type);
        r.setIsExpired(false);
        r.setReportDatas("data-" + id);
        r.setGenerateTime(new Date(time));
        return r;
    }

    /**
     * Frequency is always "daily" and the schedule id is "sch-" plus the generator id. The next
     * run is set 10 seconds after creation.
     */
    private static ReportGenerator generator(String id, String name, String type, String status, boolean recurrent, String creator,
            long time, String... devices) {
        ReportGenerator g = new ReportGenerator();
        g.setGeneratorId(id);
        g.setReportName(name);
        g.setType(type);
        g.setStatus(status);
        g.setFrequency("daily");
        g.setRecurrent(recurrent);
        g.setImmediatelyExecute(false);
        g.setCreator(creator);
        g.setScheduleId("sch-" + id);
        g.setDeviceIds(new ArrayList<>(Arrays.asList(devices)));
        g.setCreateTime(new Date(time));
        g.setNextExecuteTime(new Date(time + 10_000));
        return g;
    }

    private static JSONObject device(String id, int rows) {
        JSONObject d = new JSONObject();
        d.put("deviceId", id);
        d.put("deviceIP", "10.5.5." + rows);
        d.put("systemName", "sys-" + id);
        d.put("chartData", new JSONArray());
        JSONArray data = new JSONArray();
        for (int i = 0; i < rows; i++) {
            JSONObject row = new JSONObject();
            row.put("message", "m" + i);
            data.add(row);
        }
        d.put("data", data);
        return d;
    }

    private static List<String> reportIds(List<Report> list) {
        return list.stream().map(Report::getReportId).collect(Collectors.toList());
    }

    private static List<String> generatorIds(List<ReportGenerator> list) {
        return list.stream().map(ReportGenerator::getGeneratorId).collect(Collectors.toList());
    }

    @Test
    public void reportsJob() {
        // rj-g1 is a one-off generator (not recurrent) with status "5"; expiring its reports later
        // moves it to "6".
        generators.createReportGenerators(Arrays.asList(generator("rj-g1", "Rj One", "trap", "5", false, "rj-u1", 1000)));
        reports.createReports(Arrays.asList(report("rj-1", "rj-g1", "rj-u1", "trap", 1000), report("rj-2", "rj-g1", "rj-u1", "syslog", 2000),
                report("rj-3", "rj-g1", "rj-u1", "wiredTraffic", 3000), report("rj-4", "rj-g2", "rj-u2", "trap", 4000)));
        JSONArray trapDevices = new JSONArray();
        trapDevices.add(device("rj-d1", 2));
        // Stores items for rj-1 so the expiry below can be seen to delete them.
        items.buildReportItem("rj-1", "trap", trapDevices, new ArrayList<>());

        // Reports of one generator come newest first, and a null generator id yields null.
        assertEquals(Arrays.asList("rj-3", "rj-2", "rj-1"), reportIds(reports.queryAllReportById("rj-g1")));
        assertNull(reports.queryAllReportById(null));
        assertEquals("rj-g2", reports.queryReportById("rj-4").getGeneratorId());
        assertEquals("rj-2", reports.queryReportByName("name-rj-2").getReportId());
        assertEquals(3, reports.queryCountReportFile("rj-u1"));
        // Both generators are searched but only rj-u1's reports count; rj-4 belongs to rj-u2.
        assertEquals(3, reports.queryAllReportCountByIds(Arrays.asList("rj-g1", "rj-g2"), "rj-u1"));
        // Projection on "reportName" leaves the other fields, such as creator, null.
        Report projected = reports.queryAllReportParamById(Collections.singletonList("rj-g2"), "reportName").get(0);
        assertNull(projected.getCreator());

        // keeps the newest report of the user: the two oldest expire, lose their data and items,
        // and their finished one-off generator moves to status 6
        reports.updateExpiredReport("rj-u1", 1);
        // The count falls from 3 to 1 because expired reports are no longer counted.
        assertEquals(1, reports.queryCountReportFile("rj-u1"));
        Report expired = reports.queryReportById("rj-1");
        assertTrue(expired.getIsExpired());
        assertNull(expired.getReportDatas());
        assertEquals("data-rj-3", reports.queryReportById("rj-3").getReportDatas());
        assertEquals(0, items.queryReportItemByReportId("rj-1", "trap").size());
        assertEquals("6", generators.queryReportGeneratorById("rj-g1").getStatus());

        reports.removeReportsByGeneratorId(Collections.singletonList("rj-g2"));
        assertNull(reports.queryReportById("rj-4"));
        reports.removeReport(Collections.singletonList("rj-3"));
        // Deleting by user also removes rj-1 and rj-2, which are expired, so rj-g1 ends with no
        // reports.
        reports.removeReportsByUserNames(Collections.singletonList("rj-u1"));
        assertEquals(0, reports.queryAllReportById("rj-g1").size());
    }

    @Test
    public void reportItemsJob() {
        JSONArray devices = new JSONArray();
        devices.add(device("ri-d1", 3));
        devices.add(device("ri-d2", 0));
        List<GeneratorDevice> described = new ArrayList<>();
        // ri-d1 has three data rows and ri-d2 has none. described receives one GeneratorDevice per
        // device, in array order.
        items.buildReportItem("ri-r1", "syslog", devices, described);

        assertEquals(Arrays.asList("ri-d1", "ri-d2"), described.stream().map(GeneratorDevice::getDeviceId).collect(Collectors.toList()));
        assertEquals("sys-ri-d1", described.get(0).getSystemName());
        List<ReportItem> stored = items.queryReportItemByReportId("ri-r1", "syslog");
        // 4 = ri-d1's three rows plus one item for ri-d2, which has no rows.
        assertEquals(4, stored.size());
        // each data row carries the device fields
        assertEquals("10.5.5.3", stored.get(0).getReportData().getString("deviceIP"));
        // Items are filtered by type as well as report id, so the same report id under "trap"
        // finds nothing.
        assertEquals(0, items.queryReportItemByReportId("ri-r1", "trap").size());

        JSONArray traffic = new JSONArray();
        traffic.add(device("ri-d3", 1));
        traffic.add(device("ri-d4", 1));
        items.buildReportItem("ri-r2", "wiredTraffic", traffic, new ArrayList<>());
        assertEquals(2, items.queryReportItemByReportId("ri-r2", "wiredTraffic").size());

        // Removal is limited to the given report ids and type, so ri-r2's traffic items stay.
        items.removeReportItems(Collections.singletonList("ri-r1"), "syslog");
        assertEquals(0, items.queryReportItemByReportId("ri-r1", "syslog").size());
        assertEquals(2, items.queryReportItemByReportId("ri-r2", "wiredTraffic").size());
    }

    @Test
    public void reportGeneratorsJob() {
        generators.createReportGenerators(Arrays.asList(generator("rg-1", "Rg Weekly Traffic", "wiredTraffic", "1", true, "rg-u1", 1000, "rg-d1"),
                generator("rg-2", "Rg Daily Trap", "trap", "5", true, "rg-u1", 2000, "rg-d2"),
                generator("rg-3", "Rg Daily Syslog", "syslog", "1", false, "rg-u2", 3000, "rg-d1", "rg-d3")));

        ReportInDto in = new ReportInDto();
        in.setReportName("rg daily");
        // "rg daily" matches regardless of case and orders newest first: rg-3 (3000), then rg-2
        // (2000).
        assertEquals(Arrays.asList("rg-3", "rg-2"), generatorIds(generators.queryReportGenerators(in, null, null, null)));
        in.setReportName("RG ");
        in.setType(Arrays.asList("trap", "syslog"));
        in.setStartTimeTamp(1500L);
        // "RG " matches all three names, the type list drops rg-1, and the start of 1500 keeps
        // rg-2 and rg-3.
        assertEquals(Long.valueOf(2), generators.queryCount(in));
        assertEquals(Arrays.asList("rg-2"), generatorIds(generators.queryReportGenerators(in, 1, 2, null)));
        assertEquals("rg-1", generators.queryReportGeneratorByName("Rg Weekly Traffic").getGeneratorId());
        assertNull(generators.queryReportGeneratorById(null));
        assertNull(generators.queryAllByReportGenerator(null));
        // Both schedules exist, yet only rg-1's lookup returns true; the two generators differ in
        // status, "1" against "5".
        assertTrue(generators.queryByScheduleId("sch-rg-1"));
        assertFalse(generators.queryByScheduleId("sch-rg-2"));
        assertEquals(Arrays.asList("rg-3"), generators.queryReportGeneratorIds("rg-u2"));
        // rg-d1 appears in rg-1's device list and in rg-3's.
        assertEquals(Arrays.asList("rg-1", "rg-3"), generatorIds(generators.queryReportGeneratorsByDeviceIds(Collections.singletonList("rg-d1"))));

        ReportGenerator changed = generators.queryReportGeneratorById("rg-1");
        changed.setReportName("Rg Monthly Traffic");
        generators.updateReportGenerators(Collections.singletonList(changed));
        assertEquals("Rg Monthly Traffic", generators.queryReportGeneratorById("rg-1").getReportName());

        // Removing rg-1 by id and rg-2 through its creator rg-u1 leaves only rg-3.
        generators.removeReportGenerators(Collections.singletonList("rg-1"));
        generators.removeReportGeneratorsByUserNames(Collections.singletonList("rg-u1"));
        assertEquals(0, generators.queryReportGeneratorIds("rg-u1").size());
        assertEquals("rg-u2", generators.queryReportGeneratorById("rg-3").getCreator());
    }

    @Test
    public void generatorFieldUpdatesKeepEachValue() {
        generators.createReportGenerators(Arrays.asList(generator("gf-1", "Gf One", "trap", "1", true, "gf-u", 1000, "gf-d1"),
                generator("gf-2", "Gf Two", "trap", "1", true, "gf-u", 1000, "gf-d2")));
        ReportGenerator one = generators.queryReportGeneratorById("gf-1");
        ReportGenerator two = generators.queryReportGeneratorById("gf-2");
        one.setDeviceIds(Arrays.asList("gf-d1", "gf-d9"));
        two.setDeviceIds(Collections.singletonList("gf-d8"));
        // Each generator gets its own device list from the same call, rather than one list applied
        // to both.
        generators.updateReportGeneratorFields(Arrays.asList(one, two), "deviceId");
        assertEquals(Arrays.asList("gf-d1", "gf-d9"), generators.queryReportGeneratorById("gf-1").getDeviceIds());
        assertEquals(Arrays.asList("gf-d8"), generators.queryReportGeneratorById("gf-2").getDeviceIds());
    }

    @Test
    public void expiryCapsByRoleLevel() {
        List<Report> many = new ArrayList<>();
        for (int i = 0; i < 101; i++) {
            // Report times run from 1000 to 1100, so ex-0 is the oldest and ex-100 the newest.
            many.add(report("ex-" + i, "ex-g", "ex-u", "none", 1000 + i));
        }
        reports.createReports(many);
        // level 3 allows 199: nothing changes
        reports.handleUserExpiredReport("ex-u", 3);
        assertEquals(101, reports.queryCountReportFile("ex-u"));
        // level 4 allows 99: the two oldest expire
        reports.handleUserExpiredReport("ex-u", 4);
        assertEquals(99, reports.queryCountReportFile("ex-u"));
        // ex-0 and ex-1 expire; ex-2 is the oldest report kept.
        assertTrue(reports.queryReportById("ex-1").getIsExpired());
        assertFalse(reports.queryReportById("ex-2").getIsExpired());
    }

    @Test
    public void migrationItemsAndRetention() {
        JSONArray devices = new JSONArray();
        devices.add(device("mi-d1", 2));
        // The report id starts with "000000-" and ends with "-000000"; the next assertion shows
        // the item ids take the same form.
        items.buildReportItem("000000-mi-r1-000000", "syslog", devices, new ArrayList<>());
        List<ReportItem> migrated = items.queryReportItemByReportId("000000-mi-r1-000000", "syslog");
        assertEquals(2, migrated.size());
        assertTrue(migrated.get(0).getId().matches("^000000-.*-000000$"));
        items.buildReportItem("mi-r2", "syslog", devices, new ArrayList<>());
        assertFalse(items.queryReportItemByReportId("mi-r2", "syslog").get(0).getId().startsWith("000000-"));

        // Only items with that id form are removed, so mi-r2's two items remain.
        items.removeMigrationData();
        assertEquals(0, items.queryReportItemByReportId("000000-mi-r1-000000", "syslog").size());
        assertEquals(2, items.queryReportItemByReportId("mi-r2", "syslog").size());

        // retention keeps at most the given number of items of each type
        items.buildReportItem("mi-r3", "trap", devices, new ArrayList<>());
        items.retainReportItems(1);
        // Only an upper bound is checked: one syslog and one trap item at most.
        assertTrue(items.queryReportItemByReportId("mi-r2", "syslog").size() + items.queryReportItemByReportId("mi-r3", "trap").size() <= 2);
    }
}
