/*
 * Tests the sFlow alarm and alert database services. Builder methods fill each record with fixed
 * category, source and creator and a chosen time, which drives the newest-first ordering the
 * assertions check. Alarm tests page, count and filter by text, level, time window and device
 * list, and also cover sort maps and literal regex characters. The alert test covers paging, name
 * and device lookups, field projection, selective update and removal.
 */
package com.drarano.dview8.database.sflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.sflow.SflowAlarm;
import com.drarano.dview8.common.model.sflow.SflowAlert;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.sflow.SflowAlarmDBService;
import com.drarano.dview8.database.service.sflow.SflowAlertDBService;

public class SflowAlarmAlertTest extends DataServerTestBase {

    /**
     * Both services are looked up when JUnit builds each test instance.
     */
    private final SflowAlarmDBService alarms = bean(SflowAlarmDBService.class);
    private final SflowAlertDBService alerts = bean(SflowAlertDBService.class);

    /**
     * Category is fixed as "traffic" and source is "src-" + device.
     */
    private static SflowAlarm alarm(String id, String alert, String device, String level, String message, long time) {
        SflowAlarm a = new SflowAlarm();
        a.setSflowAlarmId(id);
        a.setSflowAlertName(alert);
        a.setDeviceId(device);
        a.setLevel(level);
        a.setCategory("traffic");
        a.setSource("src-" + device);
        a.setMessage(message);
        a.setLastUpdate(new Date(time));
        return a;
    }

    /**
     * Source interfaces are a comma-separated string of device:port pairs; the device lookups
     * match device ids within it.
     */
    private static SflowAlert alert(String id, String name, String interfaces, String status, long time) {
        SflowAlert a = new SflowAlert();
        a.setSflowAlertId(id);
        a.setAlertName(name);
        a.setSourceInterfaces(interfaces);
        a.setStatus(status);
        a.setCreator("admin");
        a.setCreateTime(new Date(time));
        return a;
    }

    private static List<String> alarmIds(List<SflowAlarm> list) {
        return list.stream().map(SflowAlarm::getSflowAlarmId).collect(Collectors.toList());
    }

    @Test
    public void sflowAlarmsJob() {
        // sa-1 and sa-2 share the alert name and device; sa-1 and sa-3 are critical and say "over
        // 1G".
        alarms.addSflowAlarm(alarm("sa-1", "Sa Big Flow", "sa-d1", "critical", "over 1G", 1000));
        alarms.addSflowAlarm(alarm("sa-2", "Sa Big Flow", "sa-d1", "warning", "over 100M", 2000));
        alarms.addSflowAlarm(alarm("sa-3", "Sa Other", "sa-d2", "critical", "over 1G", 3000));
        List<String> devices = Arrays.asList("sa-d1", "sa-d2");

        // "big flow" matches "Sa Big Flow" by part and case; newest last update first gives sa-2
        // (2000), sa-1 (1000).
        assertEquals(Arrays.asList("sa-2", "sa-1"), alarmIds(alarms.querySflowAlarmByPage("big flow", null, null, null, null, null, null, devices, 1, 5, null)));
        // Page 2 of size 1 holds the older sa-1.
        assertEquals(Arrays.asList("sa-1"), alarmIds(alarms.querySflowAlarmByPage("big", null, null, null, null, null, null, devices, 2, 1, null)));
        // "1G" in the message matches sa-1 and sa-3.
        assertEquals(2, alarms.querySflowAlarmCount(null, "1G", null, null, null, null, null, devices));
        // "CRIT" matches "critical" by part and case. The window 500–3000 keeps sa-1 (1000) and
        // sa-3 (3000), so the end bound includes 3000.
        assertEquals(2, alarms.querySflowAlarmCount(null, null, null, "CRIT", null, new Date(500), new Date(3000), devices));
        // A start of 2500 alone keeps only sa-3 (3000).
        assertEquals(1, alarms.querySflowAlarmCount(null, null, null, null, null, new Date(2500), null, devices));
        assertEquals("over 100M", alarms.queryAlarmDetail("sa-2").getMessage());
        // The level list matches "critical" exactly and returns oldest first here: sa-1, sa-3.
        assertEquals(Arrays.asList("sa-1", "sa-3"), alarmIds(alarms.querySflowAlarmBy(Collections.singletonList("critical"), devices, null, null)));
        assertEquals(2, alarms.queryAll(Collections.singletonList("sa-d1")).size());
        // A null device list gives null.
        assertNull(alarms.queryAll(null));
        assertEquals(Long.valueOf(3), alarms.countByDeviceIds(devices));
        // An empty device list counts 0.
        assertEquals(Long.valueOf(0), alarms.countByDeviceIds(new ArrayList<>()));
    }

    @Test
    public void alarmSortRules() {
        // Levels are b, a, a at times 1000, 2000, 3000.
        alarms.addSflowAlarm(alarm("so-1", "So", "so-d1", "b", "m", 1000));
        alarms.addSflowAlarm(alarm("so-2", "So", "so-d1", "a", "m", 2000));
        alarms.addSflowAlarm(alarm("so-3", "So", "so-d1", "a", "m", 3000));
        // LinkedHashMap keeps level as the first sort key and lastUpdate as the second.
        Map<String, String> sorts = new LinkedHashMap<>();
        sorts.put("level", "asc");
        sorts.put("lastUpdate", "desc");
        List<String> device = Collections.singletonList("so-d1");
        // Level ascending puts so-2 and so-3 ahead of so-1; lastUpdate descending orders so-3
        // (3000) before so-2 (2000). Page 0 with size 0 lists all.
        assertEquals(Arrays.asList("so-3", "so-2", "so-1"), alarmIds(alarms.querySflowAlarmByPage(null, null, null, null, null, null, null, device, 0, 0, sorts)));
        // a regex character in a filter is taken literally
        assertEquals(0, alarms.querySflowAlarmCount("S.", null, null, null, null, null, null, device));
    }

    @Test
    public void sflowAlertsJob() {
        // st-d2 appears in st-1 and st-2, st-d1 only in st-1, and st-d3 only in st-3.
        alerts.createSflowAlertes(Arrays.asList(alert("st-1", "St Uplink", "st-d1:1,st-d2:3", "1", 1000),
                alert("st-2", "St Core", "st-d2:4", "0", 2000), alert("st-3", "St Edge", "st-d3:1", "1", 3000)));

        // "st " matches all three names ignoring case; newest first gives st-3 (3000), st-2 (2000)
        // on page 1 of size 2.
        List<SflowAlert> page = alerts.querySflowAlertByPage("st ", 1, 2, null);
        assertEquals(Arrays.asList("st-3", "st-2"), page.stream().map(SflowAlert::getSflowAlertId).collect(Collectors.toList()));
        // likeCount uses the same name match: 3.
        assertEquals(Long.valueOf(3), alerts.likeCount("St "));
        assertEquals("St Core", alerts.querySflowAlert("st-2").getAlertName());
        assertEquals("st-1", alerts.querySflowAlertByName("St Uplink").getSflowAlertId());
        // st-d2 is listed in both st-1 and st-2.
        assertEquals(2, alerts.querySflowAlertByDevcieId("st-d2").size());
        // st-d1 finds st-1 and st-d3 finds st-3: 2 alerts.
        assertEquals(2, alerts.querySflowAlertByDevcieIds(Arrays.asList("st-d1", "st-d3")).size());
        // Projecting "alertName" returns that field and leaves status unset.
        SflowAlert projected = alerts.querySflowAlerts(Collections.singletonList("st-3"), "alertName").get(0);
        assertEquals("St Edge", projected.getAlertName());
        assertNull(projected.getStatus());

        // name and creator are kept on update, the other fields change
        SflowAlert changed = alert("st-2", "Renamed", "st-d9:1", "1", 2000);
        changed.setCreator("other");
        // The changed name and creator are ignored, while the new interfaces are written.
        alerts.updateSflowAlertes(Collections.singletonList(changed));
        SflowAlert stored = alerts.querySflowAlert("st-2");
        assertEquals("St Core", stored.getAlertName());
        assertEquals("admin", stored.getCreator());
        assertEquals("st-d9:1", stored.getSourceInterfaces());

        alerts.removeSflowAlert(Arrays.asList("st-1", "st-2"));
        // An empty list is accepted and removes nothing.
        alerts.removeSflowAlert(Collections.emptyList());
        // Only st-3 is left.
        assertEquals(Long.valueOf(1), alerts.likeCount("St "));
    }
}
