/*
 * Checks the syslog and trap log services: batch adds, paged and counted searches with many
 * optional filters, per-device grouped counts, lookups of the latest log per template, alarm-id
 * queries, handler updates and removal by device. Each test uses its own device ids (slA, slB,
 * slC, tlA, tlB, tlC, tlV), so filters on those ids isolate its fixtures from other tests'
 * records. Under the isAlarm false filter, logs with a null or an empty alarm id are treated
 * alike, and only a non-empty id marks a log as tied to an alarm.
 */
package com.drarano.dview8.database.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarano.dview8.common.model.event.SysLog;
import com.drarano.dview8.common.model.event.TrapLog;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.event.SysLogDBService;
import com.drarano.dview8.database.service.event.TrapLogDBService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class SysLogTrapLogDBServiceTest extends DataServerTestBase {

    /**
     * The device name and network id are built from the device id, so slA gives Core-slA and
     * net-slA, which the name and network filters rely on. The create and update times share t.
     */
    private static SysLog sl(String id, String device, String severity, long t, String alarmId) {
        SysLog l = new SysLog();
        l.setId(id);
        l.setDeviceId(device);
        l.setSeverity(severity);
        l.setUpdateTime(new Date(t));
        l.setCreateTime(new Date(t));
        l.setAlarmId(alarmId);
        l.setDeviceName("Core-" + device);
        l.setNetworkId("net-" + device);
        l.setSyslogTemplateId("tpl");
        return l;
    }

    /**
     * Maps a mixed SysLog and TrapLog list to ids. Any element that is not a SysLog is cast to
     * TrapLog.
     */
    private static List<String> ids(List<?> list) {
        return list.stream().map(o -> o instanceof SysLog ? ((SysLog) o).getId() : ((TrapLog) o).getId())
                .collect(Collectors.toList());
    }

    @Test
    public void syslogAddPageCountAndBlankArguments() {
        SysLogDBService s = bean(SysLogDBService.class);
        s.addSysLogs(Arrays.asList(sl("s1", "slA", "warning", 1000, "x1"), sl("s2", "slA", "error", 2000, null),
                sl("s3", "slA", "Warning", 3000, "")));
        assertEquals("error", s.queryById("s2").getSeverity());
        // exact, case-insensitive severity; default order updateTime DESC
        assertEquals(Arrays.asList("s3", "s1"), ids(s.querySyslogEventByPage("WARNING", "core-sla", null, null, null,
                null, null, null, null, null, 0, null, null, null)));
        // isAlarm false keeps s2 (null alarm id) and s3 (empty alarm id) and leaves out s1, which
        // has x1.
        assertEquals(Long.valueOf(2), s.countSyslogEventByPage(null, null, null, null, "net-slA", null, false, null,
                null, null, Collections.emptyList()));
        // s3 is the newest slA log with template tpl. A blank template gives null.
        assertEquals("s3", s.queryLastTrapLog("slA", "tpl").getId());
        assertNull(s.queryLastTrapLog("slA", ""));
        // A blank alarm id gives null for the page and 0 for the count.
        assertNull(s.querySyslogEventByAlarmId("", 1, 10, null));
        assertEquals(Long.valueOf(0), s.countSyslogEventByAlarmId(""));
        assertEquals(0L, s.removeByDeviceIds(Collections.emptyList()));
        assertEquals(3L, s.removeByDeviceIds(Arrays.asList("slA")));
    }

    @Test
    public void syslogRulesGroupCountAggregatePagingAndUpdates() {
        SysLogDBService s = bean(SysLogDBService.class);
        s.addSysLogs(Arrays.asList(sl("r1", "slB", "info", 1000, null), sl("r2", "slB", "info", 2000, "y1"),
                sl("r3", "slB", "error", 3000, ""), sl("r4", "slC", "info", 4000, null)));
        // From 1500 on, slB has r2 and r3, and slC has r4.
        Map<String, Long> counts = s.countSyslogEvent(Arrays.asList("slB", "slC"), new Date(1500), null);
        assertEquals(Long.valueOf(2), counts.get("slB"));
        assertEquals(Long.valueOf(1), counts.get("slC"));
        // no filter at all counts every device
        assertEquals(Long.valueOf(3), s.countSyslogEvent(null, null, null).get("slB"));
        List<String> both = Arrays.asList("slB", "slC");
        // Page 1 of size 2 takes the two newest logs, r4 and r3.
        assertEquals(Arrays.asList("r4", "r3"), ids(s.queryPageByDeviceIds(both, null, null, null, null, 1, 2, null)));
        // Without an alarm and up to 3000, the matches are r3 and r1, since r4 at 4000 is past the
        // end. Page 2 of size 1 therefore gives r1.
        assertEquals(Arrays.asList("r1"), ids(s.queryPageByDeviceIds(both, null, false, null, new Date(3000), 2, 1, null)));
        // Severity info matches r1, r2 and r4.
        assertEquals(3L, s.countByDeviceIds(both, Arrays.asList("info"), null, null, null));
        // Only r2 has a non-empty alarm id.
        assertEquals(1L, s.countByDeviceIds(both, null, true, null, null));
        // createTime range, projection and newest first
        List<SysLog> picked = s.querySyslogEvent(both, new Date(2000), new Date(4000), "deviceId");
        assertEquals(Arrays.asList("r4", "r3", "r2"), ids(picked));
        // The projection asks for deviceId, so severity comes back null while ids are still filled
        // in.
        assertNull(picked.get(0).getSeverity());
        // r2 carries an alarm id, so slB without an alarm leaves r3 and r1, newest first.
        assertEquals(Arrays.asList("r3", "r1"), ids(s.queryNoAlarmByDevice("slB", null, null, null, null, 1, 10, null)));
        // Sets the handler of every slC log to u7.
        s.modifyByDeviceIdsAndUserId(Arrays.asList("slC"), "u7");
        assertEquals("u7", s.queryById("r4").getHandlerId());
    }

    private static TrapLog tl(String id, String device, String oid, String level, long t, String alarmId) {
        TrapLog l = new TrapLog();
        l.setId(id);
        l.setDeviceId(device);
        l.setTrapOid(oid);
        l.setLevel(level);
        l.setUpdateTime(new Date(t));
        l.setAlarmId(alarmId);
        // All trap logs share template ttpl, which queryLastTrapLog looks up.
        l.setTrapTemplateId("ttpl");
        return l;
    }

    @Test
    public void trapLogAddPageCountAndBlankArguments() {
        TrapLogDBService s = bean(TrapLogDBService.class);
        s.addTrapLogs(Arrays.asList(tl("p1", "tlA", "1.3.6.1.1", "Major", 1000, "z1"),
                tl("p2", "tlA", "1.3.6.1.2", "Minor", 2000, null), tl("p3", "tlA", "1.3.6.1.3", "Major", 3000, null)));
        List<String> dev = Arrays.asList("tlA");
        // Level Major keeps p1 and p3, newest first.
        assertEquals(Arrays.asList("p3", "p1"), ids(s.queryTrapLog(null, dev, null, "Major", null, null, null, null,
                null, null, null)));
        // Page 2 of size 1, newest first, lands on p2.
        assertEquals(Arrays.asList("p2"), ids(s.queryTrapLog(null, dev, null, null, null, null, null, null, 2, 1, null)));
        // Only p1 has an alarm id, so two logs count as having no alarm.
        assertEquals(Long.valueOf(2), s.countTrapLog(null, dev, null, null, false, null, null, null));
        assertEquals("p3", s.queryLastTrapLog("tlA", "ttpl").getId());
        assertEquals(Long.valueOf(1), s.countTrapLogByAlarmId("z1"));
        assertNull(s.queryTrapLogByAlarmId("", 1, 10, null));
        // A log with no id is not modified and the call returns null.
        assertNull(s.modifyEvent(new TrapLog()));
        assertEquals(0L, s.removeByDeviceIds(Collections.emptyList()));
    }

    @Test
    public void trapLogRulesOidSearchDeviceListsAndUnfiltered() {
        TrapLogDBService s = bean(TrapLogDBService.class);
        s.addTrapLogs(Arrays.asList(tl("q1", "tlB", "1.3.6.1.6.3.1.1.5.3", "Major", 1000, null),
                tl("q2", "tlB", "1.3.6.1.4.1.9", "Major", 2000, null), tl("q3", "tlC", "1.3.6.1.4.1.9", "Minor", 3000, "w1")));
        List<String> both = Arrays.asList("tlB", "tlC");
        // a trapOid match alone is enough, with or without the isAlarm filter
        assertEquals(Arrays.asList("q1"), ids(s.queryTrapLog("6.3.1.1.5", both, null, null, null, null, null, null,
                1, 10, null)));
        assertEquals(Long.valueOf(1), s.countTrapLog("6.3.1.1.5", both, null, null, false, null, null, null));
        // no filters at all
        assertTrue(ids(s.queryTrapLog(null, null, null, null, null, null, null, null, 1, 1000, null)).contains("q3"));
        // The grouped count with no filter gives tlB its two logs, q1 and q2.
        assertEquals(Long.valueOf(2), s.countTrapLog(null, null, null).get("tlB"));
        // From 2500 on, only q3 remains for tlC.
        assertEquals(Long.valueOf(1), s.countTrapLog(both, new Date(2500), null).get("tlC"));
        // Between 1500 and 3000, q2 and q3 fall in range.
        assertEquals(2, s.queryTrapLogs(both, new Date(1500), new Date(3000)).size());
        // Both tlB logs are Major and have no alarm.
        assertEquals(Long.valueOf(2), s.countNoAlarmByDevice("tlB", "Major", null, null, null));
        // Sets the handler on every log of tlB and tlC.
        s.modifyByDeviceIdsAndUserId(both, "u9");
        assertEquals("u9", s.queryById("q3").getHandlerId());
        assertEquals(3L, s.removeByDeviceIds(both));
        assertNull(s.queryById("q1"));
    }

    @Test
    public void modifiedTrapLogWithoutAlarmStaysUnderNoAlarmFilter() {
        TrapLogDBService s = bean(TrapLogDBService.class);
        TrapLog log = tl("v1", "tlV", "1.3.6.1.9", "Major", 1000, null);
        s.addTrapLogs(Arrays.asList(log, tl("v2", "tlV", "1.3.6.1.9", "Major", 2000, "w9")));
        // The level is changed on the local object and written back with modifyEvent. The alarm id
        // stays null.
        log.setLevel("Minor");
        s.modifyEvent(log);
        List<String> dev = Arrays.asList("tlV");
        // After the update, v1 must still count as having no alarm, while v2 with w9 stays
        // excluded.
        assertEquals(Long.valueOf(1), s.countTrapLog(null, dev, null, null, false, null, null, null));
        assertEquals(Arrays.asList("v1"), ids(s.queryTrapLog(null, dev, null, null, false, null, null, null, 1, 10, null)));
    }
}
