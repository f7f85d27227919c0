/*
 * Exercises AlarmDBService against the running data server. Each test inserts alarms whose ids and
 * device ids carry a test-specific prefix (j-, p-, s-, l-, pj-), then checks queries, counts,
 * updates and deletes. All tests share one database, and the prefixes keep one test's alarms out
 * of another test's device filters. The static alarm() builder derives levelOrder and updateTime
 * from its arguments, so every expected order and count can be traced from the numbers passed in.
 */
package com.drarano.dview8.database.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.dto.alarm.AlarmQueryDTO;
import com.drarano.dview8.common.model.alarm.Alarm;
import com.drarano.dview8.common.model.alarm.AlarmLevelSum;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.alarm.AlarmDBService;

public class AlarmDBServiceTest extends DataServerTestBase {

    /**
     * JUnit creates a new instance for each test method, so this runs once per test; only the
     * first call boots the shared context.
     */
    private final AlarmDBService service = bean(AlarmDBService.class);

    /**
     * Critical maps to levelOrder 3, Warning to 2 and anything else to 1. networkId is "net-" plus
     * the device id, which countByNetworkIds relies on. updateTime is time + 10, so time 2000
     * gives updateTime 2010, the value the window checks use.
     */
    static Alarm alarm(String id, String dev, Integer ifIndex, String cat, String tpl, String level, String msg, long time) {
        Alarm a = new Alarm();
        a.setId(id);
        a.setDeviceId(dev);
        a.setNetworkId("net-" + dev);
        a.setIfIndex(ifIndex);
        a.setCategoryId(cat);
        a.setTemplateId(tpl);
        a.setLevel(level);
        a.setLevelOrder(level.equals("Critical") ? 3 : level.equals("Warning") ? 2 : 1);
        a.setMessage(msg);
        a.setCreateTime(new Date(time));
        a.setUpdateTime(new Date(time + 10));
        return a;
    }

    /**
     * Keeps the returned order, so list assertions built on it check ordering as well as
     * membership; idSet is used where only membership matters.
     */
    static List<String> ids(List<Alarm> alarms) {
        List<String> ids = new ArrayList<>();
        alarms.forEach(a -> ids.add(a.getId()));
        return ids;
    }

    private static HashSet<String> idSet(List<Alarm> alarms) {
        return new HashSet<>(ids(alarms));
    }

    private static HashSet<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * Builds a single-key sort map in the key/direction form that queryAlarmBy takes.
     */
    private static Map<String, String> sort(String key, String dir) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(key, dir);
        return map;
    }

    /**
     * Steps depend on their order: the level count on Critical is taken before j-a2 is raised to
     * Critical, and the modify and delete checks reuse the alarms inserted at the start.
     */
    @Test
    public void currentAlarmsJob() {
        List<String> devs = Arrays.asList("j-d1", "j-d2");
        service.addAlarms(Arrays.asList(alarm("j-a1", "j-d1", null, "j-CPU", "t1", "Critical", "cpu high", 1000),
                alarm("j-a2", "j-d1", 3, "j-Port", "t2", "Warning", "port down", 2000),
                alarm("j-a3", "j-d2", null, "j-CPU", "t1", "Info", "cpu ok", 3000)));
        // An empty batch must be accepted without error and must add nothing.
        service.addAlarms(Collections.emptyList());

        assertEquals("cpu high", service.queryAlarmById("j-a1").getMessage());
        // A blank id yields null rather than an empty result.
        assertNull(service.queryAlarmById(" "));
        // j-a2 (updateTime 2010) comes before j-a1 (1010) although j-a1 is Critical, so top-N
        // orders by time, newest first, not by level; a limit of 1 keeps only j-a2.
        assertEquals(Arrays.asList("j-a2", "j-a1"), ids(service.queryTopNAlarm("j-d1", 5)));
        assertEquals(Arrays.asList("j-a2"), ids(service.queryTopNAlarm("j-d1", 1)));
        // An empty device id returns null, not an empty list.
        assertNull(service.queryTopNAlarm("", 5));
        assertEquals(2, service.queryByDeviceId("j-d1").size());
        assertEquals(Arrays.asList("j-a3"), ids(service.queryByAlarmRuleIdAndDeviceId("j-CPU", "j-d2")));
        // A null device id drops that filter, so the category alone matches j-a1 and j-a3.
        assertEquals(2, service.queryByAlarmRuleIdAndDeviceId("j-CPU", null).size());
        // Only j-a1 is Critical at this point; j-a2 is still Warning.
        assertEquals(Long.valueOf(1), service.countAlarmByLevelAndType("Critical", devs));
        assertEquals(Long.valueOf(1), service.queryCountByDeviceIdAndAlramLevel("j-d1", "Warning"));
        // An empty level returns null instead of a count.
        assertNull(service.queryCountByDeviceIdAndAlramLevel("j-d1", ""));

        // Sorting on level uses levelOrder: j-a3 is 1, j-a2 is 2 and j-a1 is 3, so the first page
        // of two is j-a3, j-a2. Sorting the level names as text would put Critical (j-a1) first.
        assertEquals(Arrays.asList("j-a3", "j-a2"),
                ids(service.queryAlarmBy(devs, null, null, null, null, null, null, 1, 2, sort("level", "ASC"), null)));
        // With no sort map the default is updateTime descending: j-a3 (3010), then j-a1 (1010).
        assertEquals(Arrays.asList("j-a3", "j-a1"),
                ids(service.queryAlarmBy(devs, Arrays.asList("j-CPU"), null, null, null, null, null, 1, 5, null, null)));
        assertEquals(Long.valueOf(3), service.countAlarmBy(devs, null, null, null, null, null, null, null));

        // modifyAlarm writes back the whole fetched alarm, so the untouched message is still "port
        // down" after the level change.
        Alarm changed = service.queryAlarmById("j-a2");
        changed.setLevel("Critical");
        service.modifyAlarm(changed);
        assertEquals("Critical", service.queryAlarmById("j-a2").getLevel());
        assertEquals("port down", service.queryAlarmById("j-a2").getMessage());
        // The same object is reused, so the batch update also carries the Critical level that was
        // already stored.
        changed.setMessage("port flapping");
        service.modifyAlarms(Arrays.asList(changed));
        assertEquals("port flapping", service.queryAlarmById("j-a2").getMessage());

        service.deleteAlarm("j-a3");
        assertNull(service.queryAlarmById("j-a3"));
        service.deleteAlarms(Arrays.asList("j-a1", "j-a2"));
        // deleteAlarms removes both remaining j-d1 alarms, leaving an empty list, not null.
        assertEquals(0, service.queryByDeviceId("j-d1").size());
    }

    @Test
    public void pagedQueryFiltersPagingAndSorts() {
        List<String> devs = Arrays.asList("p-d1", "p-d2");
        service.addAlarms(Arrays.asList(alarm("p-a1", "p-d1", 1, "p-c", "t", "Info", "load (95%) high", 1000),
                alarm("p-a2", "p-d1", 2, "p-c", "t", "Critical", "load 95 high", 2000),
                alarm("p-a3", "p-d2", 1, "p-c", "t", "Warning", "LOAD (95%) LOW", 3000)));

        // default order is updateTime descending; page 0 / size -1 fall back to page 1 of 10
        assertEquals(Arrays.asList("p-a3", "p-a2", "p-a1"), ids(service.queryAlarmBy(devs, null, null, null, null, null, null, 0, -1, null, null)));
        // With the default order p-a3, p-a2, p-a1, page 2 of size 1 is p-a2.
        assertEquals(Arrays.asList("p-a2"), ids(service.queryAlarmBy(devs, null, null, null, null, null, null, 2, 1, null, null)));
        // Descending levelOrder gives p-a2 (3), p-a3 (2), p-a1 (1); the lower-case direction
        // "desc" is accepted.
        assertEquals(Arrays.asList("p-a2", "p-a3", "p-a1"), ids(service.queryAlarmBy(devs, null, null, null, null, null, null, 1, 5, sort("level", "desc"), null)));
        // message is a case-insensitive substring with regex characters taken literally
        assertEquals(Arrays.asList("p-a3", "p-a1"), ids(service.queryAlarmBy(devs, null, "(95%)", null, null, null, null, 1, 5, null, null)));
        // p-a2's message "load 95 high" has no parentheses, so only p-a1 and the upper-case p-a3
        // match.
        assertEquals(Long.valueOf(2), service.countAlarmBy(devs, null, "(95%)", null, null, null, null, null));
        // levels, ports and the inclusive updateTime window
        assertEquals(Long.valueOf(2), service.countAlarmBy(devs, null, null, Arrays.asList("Info", "Warning"), null, null, null, null));
        // The port list [1] matches p-a1 and p-a3 on ifIndex.
        assertEquals(Long.valueOf(2), service.countAlarmBy(devs, null, null, null, null, null, null, Arrays.asList(1)));
        // The bounds 1010 and 2010 are exactly the updateTimes of p-a1 and p-a2, so both ends of
        // the window are inclusive.
        assertEquals(Arrays.asList("p-a2", "p-a1"), ids(service.queryAlarmBy(devs, null, null, null, new Date(1010), new Date(2010), null, 1, 5, null, null)));
        // With only a start of 2010 and port 1, p-a1 (1010) falls outside and p-a3 (3010) remains.
        assertEquals(Long.valueOf(1), service.countAlarmBy(devs, null, null, null, new Date(2010), null, null, Arrays.asList(1)));
        // an empty device list matches nothing, a field list leaves the other fields out
        assertEquals(Long.valueOf(0), service.countAlarmBy(new ArrayList<>(), null, null, null, null, null, null, null));
        // The trailing field names load only deviceId and updateTime, so the message comes back
        // null.
        Alarm projected = service.queryAlarmBy(Arrays.asList("p-d2"), null, null, null, null, null, null, 1, 5, null, null, "deviceId", "updateTime").get(0);
        assertEquals("p-d2", projected.getDeviceId());
        assertNull(projected.getMessage());
    }

    @Test
    public void levelSumsAndDeviceCounts() {
        List<String> devs = Arrays.asList("s-d1", "s-d2");
        service.addAlarms(Arrays.asList(alarm("s-a1", "s-d1", null, "s-c", "t", "Critical", "m", 1000),
                alarm("s-a2", "s-d1", 4, "s-c", "t", "Critical", "m", 2000),
                alarm("s-a3", "s-d1", 5, "s-c", "t", "Warning", "m", 3000),
                alarm("s-a4", "s-d2", 4, "s-x", "t", "Info", "m", 4000)));

        // Over both devices there are two Critical alarms (s-a1, s-a2), one Warning and one Info.
        AlarmLevelSum all = service.countDeviceAlarmSum(devs);
        assertEquals(Arrays.asList(2L, 1L, 1L), Arrays.asList(all.getCriticalSum(), all.getWarningSum(), all.getInfoSum()));
        // An empty device list yields null rather than a sum of zeros.
        assertNull(service.countDeviceAlarmSum(new ArrayList<>()));
        // Only alarms with an ifIndex count as port alarms, so s-a1 (null ifIndex) drops out,
        // leaving one Critical, one Warning and one Info.
        AlarmLevelSum ports = service.countPortAlarmByDevices(devs);
        assertEquals(Arrays.asList(1L, 1L, 1L), Arrays.asList(ports.getCriticalSum(), ports.getWarningSum(), ports.getInfoSum()));
        // On s-d1 port 4 only s-a2 matches, a Critical alarm, so Warning is 0.
        AlarmLevelSum port4 = service.statisticDeviceAlarmSum("s-d1", Arrays.asList(4));
        assertEquals(Arrays.asList(1L, 0L), Arrays.asList(port4.getCriticalSum(), port4.getWarningSum()));
        // The Critical entry is 2 although both alarms sit on s-d1, so the map holds alarms per
        // level, not devices.
        assertEquals(Long.valueOf(2), service.countDeviceSumByAlarm(devs).get("Critical"));
        // Levels with no alarms appear with 0 rather than being absent from the map.
        assertEquals(Long.valueOf(0), service.countDeviceSumByAlarm(Arrays.asList("s-d2")).get("Warning"));
        assertEquals(Arrays.asList("s-d2"), service.countDeviceIdsByAlarm(devs).get("Info"));
        // Compared as a set because the order of the distinct levels is not fixed.
        assertEquals(set("Critical", "Warning"), new HashSet<>(service.queryLevelsByDevId("s-d1")));
        // All three s-d1 alarms carry networkId net-s-d1.
        assertEquals(Long.valueOf(3), service.countByNetworkIds(Arrays.asList("net-s-d1")));
        assertEquals(Long.valueOf(2), service.countByDeviceIdAndLevel(devs, "Critical", "s-c"));
        // a link counts the alarms on each end: s-d1 port 4 and s-d2 port 5 (none), not s-d2 port 4
        assertEquals(Long.valueOf(1), service.countAlarmSumByLinks(devs, Arrays.asList("4", "5"), null));
        // The only alarm on a link end (s-d1 port 4) is Critical, so the Info filter leaves 0.
        assertEquals(Long.valueOf(0), service.countAlarmSumByLinks(devs, Arrays.asList("4", "5"), "Info"));
        // An empty port list gives 0 instead of null.
        assertEquals(Long.valueOf(0), service.countAlarmSumByLinks(devs, new ArrayList<>(), null));
        // Each entry holds the grouped device id under "_id" and its alarm count under "count".
        // The count is read through Number because its numeric type is not fixed.
        Map<String, Object> perDevice = service.countDeviceAlarms(devs, "s-x").get(0);
        assertEquals("s-d2", perDevice.get("_id"));
        assertEquals(1, ((Number) perDevice.get("count")).intValue());
    }

    @Test
    public void lookupsUsedToArchiveAlarms() throws Exception {
        service.addAlarms(Arrays.asList(alarm("l-a1", "l-d1", 7, "l-port", "l-t1", "Critical", "m", 1000),
                alarm("l-a2", "l-d1", 7, "l-port", "l-t2", "Warning", "m", 2000),
                alarm("l-a3", "l-d1", null, "l-cpu", "l-t3", "Info", "m", 3000),
                alarm("l-a4", "l-d2", 8, "l-port", "l-t1", "Info", "m", 4000)));
        List<String> devs = Arrays.asList("l-d1", "l-d2");

        // A null category list drops the category filter, so all four alarms on the two devices
        // match.
        assertEquals(4, service.queryByDeviceIds(null, devs).size());
        assertEquals(Arrays.asList("l-a3"), ids(service.queryByDeviceIds(Arrays.asList("l-cpu"), devs)));
        // This overload takes field names, so level is not loaded.
        assertNull(service.queryByDeviceIds(devs, "deviceId").get(0).getLevel());
        // A null template drops that filter, leaving l-a1 and l-a2, the l-port alarms on l-d1.
        assertEquals(2, service.queryByDeviceIdAndTemplateId("l-d1", null, "l-port").size());
        assertEquals(Arrays.asList("l-a2"), ids(service.queryByDeviceIdAndTemplateId("l-d1", "l-t2", "l-port")));
        // An empty template together with a null category returns null.
        assertNull(service.queryByDeviceIdAndTemplateId("l-d1", "", null));
        // Both l-a1 and l-a2 are on port 7 of l-d1; the template list then narrows the result to
        // l-t1.
        assertEquals(2, service.queryPortAlarms("l-d1", 7, null).size());
        assertEquals(Arrays.asList("l-a1"), ids(service.queryPortAlarms("l-d1", 7, Arrays.asList("l-t1"))));
        // ifIndex 0 is treated as no port and returns null.
        assertNull(service.queryPortAlarms("l-d1", 0, null));
        assertEquals(Arrays.asList("l-a3"), ids(service.queryMonitorAlarms("l-d1", "l-cpu", Arrays.asList("l-t3"))));
        // The device-list overload takes no template filter, so every l-port alarm on both devices
        // matches: l-a1, l-a2 and l-a4.
        assertEquals(3, service.queryMonitorAlarms(devs, "l-port").size());
        // The port is passed as a string here, unlike the Integer in queryPortAlarms.
        assertEquals("l-a1", service.queryLatelyPortAlarm("l-d1", "7", "l-t1").getId());
        // Of the two l-port alarms on l-d1, l-a2 (updateTime 2010) is later than l-a1 (1010).
        assertEquals("l-a2", service.queryLatelyByDeviceIdAndAlarmId("l-d1", "l-port").getId());

        // deviceIds includes l-d2, yet l-a4 is not returned, so the single deviceId also restricts
        // the result.
        AlarmQueryDTO both = new AlarmQueryDTO();
        both.setDeviceId("l-d1");
        both.setDeviceIds(Arrays.asList("l-d1", "l-d2"));
        both.setCategoryIds(Arrays.asList("l-port"));
        assertEquals(set("l-a1", "l-a2"), idSet(service.queryAlarms(both)));

        // Ports are given per device as strings; port 9 on l-d2 has no alarm and just matches
        // nothing.
        Map<String, List<String>> ports = new LinkedHashMap<>();
        ports.put("l-d1", Arrays.asList("7"));
        ports.put("l-d2", Arrays.asList("8", "9"));
        // l-a2 is on port 7 too but has template l-t2, so only l-a1 and l-a4 pass.
        assertEquals(set("l-a1", "l-a4"), idSet(service.queryAlarmByDeviceIdAndIndexes(ports, "l-port", "l-t1")));
        // Here devices and indexes are separate lists and a device can match any listed index; the
        // result is the same pair.
        assertEquals(set("l-a1", "l-a4"), idSet(service.queryAlarmByDeviceIdsAndIndexsAndTemplateIds("l-port", devs,
                Arrays.asList("7", "8"), Arrays.asList("l-t1"))));
        // removeByDeviceIds returns the number of alarms removed.
        assertEquals(4, service.removeByDeviceIds(devs));
    }

    @Test
    public void projectedAlarmPageKeepsTheDefaultOrder() {
        service.addAlarms(Arrays.asList(alarm("pj-a1", "pj-d1", null, "pj-c", "t", "Info", "m1", 1000),
                alarm("pj-a2", "pj-d1", null, "pj-c", "t", "Info", "m2", 2000)));
        // The projection still uses the default updateTime-descending order: pj-a2 (2010) comes
        // before pj-a1 (1010).
        assertEquals(Arrays.asList("pj-a2", "pj-a1"), ids(service.queryAlarmBy(Arrays.asList("pj-d1"), null, null, null,
                null, null, null, 1, 10, null, null, "deviceId")));
    }
}
