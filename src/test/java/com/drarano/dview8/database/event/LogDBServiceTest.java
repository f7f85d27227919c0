/*
 * Checks the device-configuration log and system log services: inserts, paged and filtered
 * queries, counts, updates, and the retention calls that trim a collection to a given number of
 * records. Config-log queries are scoped by a list of device ids. Their IP and system-name filters
 * are matched against Device records created through DeviceDBService, so a device must be stored
 * before those filters can match it. Each retention test first empties its collection with
 * dropData or deleteAll, so that the retained total equals the count the test then asserts.
 */
package com.drarano.dview8.database.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.log.DeviceConfigLog;
import com.drarano.dview8.common.model.log.SystemLog;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.log.DeviceConfigLogDBService;
import com.drarano.dview8.database.service.log.SystemLogDBService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class LogDBServiceTest extends DataServerTestBase {

    /**
     * Builds a config log at t ms after the epoch. The task id comes from the log id, so c2 gets
     * task-c2, which the update and the keyed lookup at the end rely on.
     */
    private static DeviceConfigLog cl(String id, String device, String function, long t, String result) {
        DeviceConfigLog l = new DeviceConfigLog();
        l.setId(id);
        l.setDeviceId(device);
        l.setConfigFunction(function);
        l.setLogTime(new Date(t));
        l.setConfigResult(result);
        l.setTaskId("task-" + id);
        return l;
    }

    private static List<String> ids(List<DeviceConfigLog> list) {
        return list.stream().map(DeviceConfigLog::getId).collect(Collectors.toList());
    }

    @Test
    public void deviceConfigLogsCreatePageCountAndDeviceFilters() throws Exception {
        Device d = new Device();
        d.setId("clDev1");
        d.setIpAddr("10.9.8.7");
        d.setSysName("Edge-Router");
        bean(DeviceDBService.class).createDevices(Arrays.asList(d));
        DeviceConfigLogDBService s = bean(DeviceConfigLogDBService.class);
        // Only clDev1 gets a Device record, so c3 under clDev2 can match the device-id list but
        // never the IP or name filters.
        s.createSystemLogs(Arrays.asList(cl("c1", "clDev1", "Backup", 1000, "1"), cl("c2", "clDev1", "Restore", 2000, "0"),
                cl("c3", "clDev2", "backup.x", 3000, "1")));
        List<String> devs = Arrays.asList("clDev1", "clDev2");
        // default order logTime DESC; escaped, case-insensitive function match
        assertEquals(Arrays.asList("c3", "c1"), ids(s.queryDeviceConfigLogs(null, null, "BACKUP", null, null, null, devs,
                null, null, null, null)));
        // With no filter other than the device list, all three logs are counted.
        assertEquals(Long.valueOf(3), s.countDeviceConfigLogsByPage(null, null, null, null, null, null, devs, null));
        // devices narrowed by IP and system name
        assertEquals(Arrays.asList("c2", "c1"), ids(s.queryDeviceConfigLogs(null, null, null, null, "9.8", "edge", devs,
                null, 1, 10, null)));
        // A null device list gives an empty page.
        assertTrue(s.queryDeviceConfigLogs(null, null, null, null, null, null, null, null, 1, 10, null).isEmpty());
        // An empty device list counts 0.
        assertEquals(Long.valueOf(0), s.countDeviceConfigLogsByPage(null, null, null, null, null, null,
                Collections.emptyList(), null));
        // Only c2 has result "0".
        assertEquals(Arrays.asList("c2"), ids(s.queryDeviceConfigLogsBy(null, null, devs, "0")));
        // The update is keyed by log time, device and task id together. It sets the result to "1"
        // and reports one changed record.
        assertEquals(1L, s.updateDeviceConfigLog(new Date(2000), "clDev1", "task-c2", "1"));
        assertEquals("1", s.queryDeviceConfigLogsBy(new Date(2000), "clDev1", "task-c2").getConfigResult());
    }

    @Test
    public void deviceConfigLogsRetainKeepsTheRest() throws Exception {
        DeviceConfigLogDBService s = bean(DeviceConfigLogDBService.class);
        s.dropData();
        List<DeviceConfigLog> logs = new ArrayList<>();
        // Log times 0..1002 ms make rc1002 the newest and rc0 the oldest.
        for (int i = 0; i < 1003; i++) {
            logs.add(cl("rc" + i, "clDev3", "f", i, "1"));
        }
        s.createSystemLogs(logs);
        List<String> dev = Arrays.asList("clDev3");
        // Retaining as many records as exist removes nothing.
        s.retainDeviceConfigLogs(1003);
        assertEquals(Long.valueOf(1003), s.countDeviceConfigLogsByPage(null, null, null, null, null, null, dev, null));
        // exactly one batch of 1000 to remove
        s.retainDeviceConfigLogs(3);
        assertEquals(Long.valueOf(3), s.countDeviceConfigLogsByPage(null, null, null, null, null, null, dev, null));
        // Going from 3 down to 1 removes the two oldest remaining records.
        s.retainDeviceConfigLogs(1);
        assertEquals(Long.valueOf(1), s.countDeviceConfigLogsByPage(null, null, null, null, null, null, dev, null));
    }

    /**
     * Sets createTime, createTimestamp and updateTime all from t. Every record gets network slNet,
     * so the later removal by network finds exactly these fixtures.
     */
    private static SystemLog sys(String id, String type, String ip, long t) {
        SystemLog l = new SystemLog();
        l.setId(id);
        l.setServerType(type);
        l.setServerIp(ip);
        l.setNetworkId("slNet");
        l.setCreateTime(new Date(t));
        l.setCreateTimestamp(t);
        l.setUpdateTime(new Date(t));
        return l;
    }

    @Test
    public void systemLogsCreatePageCountAndTimeRange() throws Exception {
        SystemLogDBService s = bean(SystemLogDBService.class);
        long now = System.currentTimeMillis();
        // Stores a log built from a server type, a state word, an IP and "Error". Later assertions
        // expect its detail to read "The ftp is down." and a count filtered on "Error" to find it.
        s.insertSystemLog("ftp", "down", "10.77.0.1", "Error");
        s.createSystemLogs(Arrays.asList(sys("y1", "Collector", "10.77.0.2", now - 5000),
                sys("y2", "collector", "10.77.0.3", now - 4000), sys("y3", "Web", "10.77.0.4", now - 100000)));
        // null and negative paging fall back to page 1 of 10; default order updateTime DESC
        List<SystemLog> page = s.querySystemLogs(null, null, null, "COLLECTOR", null, "10.77.", -1, null, null);
        // Collector and collector both match COLLECTOR, while y3 is Web and the ftp log has
        // another type. That leaves y2 (now-4000) ahead of y1 (now-5000).
        assertEquals(Arrays.asList("y2", "y1"), page.stream().map(SystemLog::getId).collect(Collectors.toList()));
        assertEquals(Long.valueOf(1), s.countSystemLogsByPage(null, null, "Error", null, null, "10.77.0.1"));
        assertEquals("The ftp is down.", s.querySystemLogs(null, null, null, "ftp", null, "10.77.0.1", 1, 1, null)
                .get(0).getDetail());
        // Date bounds, newest first
        List<SystemLog> range = s.querySystemLogs(new Date(now - 10000), new Date(now - 1000));
        // The slNet filter keeps only this test's fixtures. y3, at now-100000, lies before the
        // window start.
        assertEquals(Arrays.asList("y2", "y1"), range.stream().filter(l -> "slNet".equals(l.getNetworkId()))
                .map(SystemLog::getId).collect(Collectors.toList()));
        // Removing slNet leaves only the ftp log under the 10.77. prefix, so the count drops to 1.
        s.removeSystemLogsByNetworkIds(Arrays.asList("slNet"));
        assertEquals(Long.valueOf(1), s.countSystemLogsByPage(null, null, null, null, null, "10.77."));
    }

    @Test
    public void systemLogsRetainAndDeleteAll() throws Exception {
        SystemLogDBService s = bean(SystemLogDBService.class);
        s.deleteAll();
        List<SystemLog> logs = new ArrayList<>();
        for (int i = 0; i < 1002; i++) {
            logs.add(sys("ry" + i, "r", "10.78.0.1", i));
        }
        s.createSystemLogs(logs);
        // Of the 1002 logs, only two remain. The deleteAll call below then reports exactly those
        // two.
        s.retainSyetemLogs(2);
        assertEquals(Long.valueOf(2), s.countSystemLogsByPage(null, null, null, null, null, null));
        assertEquals(2L, s.deleteAll());
    }
}
