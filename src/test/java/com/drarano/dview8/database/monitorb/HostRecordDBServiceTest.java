/*
 * Exercises the running process, installed software and storage services. It covers paging,
 * filtered queries, top N queries and removal by device. Filters are passed as condition maps
 * built from alternating keys and values, and sort order as a map from field to asc or desc. The
 * assertions trace which records each filter keeps and in what order. The second test pages with
 * no filter at all, so it compares a total against a page rather than against fixed numbers.
 */
package com.drarano.dview8.database.monitorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.RunProcess;
import com.drarano.dview8.common.model.monitor.Software;
import com.drarano.dview8.common.model.monitor.Storage;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.RunProcessDBService;
import com.drarano.dview8.database.service.monitor.SoftwareDBService;
import com.drarano.dview8.database.service.monitor.StorageDBService;

public class HostRecordDBServiceTest extends DataServerTestBase {

    private final RunProcessDBService processes = bean(RunProcessDBService.class);
    private final SoftwareDBService softwares = bean(SoftwareDBService.class);
    private final StorageDBService storages = bean(StorageDBService.class);

    /**
     * Type and parameters are fixed; the creation time is given in milliseconds since the epoch.
     */
    private static RunProcess process(String dev, int index, String name, String path, String status, long time) {
        RunProcess p = new RunProcess();
        p.setDeviceId(dev);
        p.setProcessIndex(index);
        p.setName(name);
        p.setType("application");
        p.setPath(path);
        p.setStatus(status);
        p.setParameters("-q");
        p.setCreateTime(new Date(time));
        return p;
    }

    private static Software software(String dev, String name, String type, long installed) {
        Software s = new Software();
        s.setDeviceId(dev);
        s.setName(name);
        s.setType(type);
        s.setInstalledDate(new Date(installed));
        return s;
    }

    private static Storage storage(String dev, double utilization) {
        Storage s = new Storage();
        s.setDeviceId(dev);
        s.setUtilization(utilization);
        return s;
    }

    /**
     * Takes alternating keys and values; a key that is not a String fails with ClassCastException,
     * and an odd argument count fails with ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> condition(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static List<Integer> indexes(List<RunProcess> list) {
        return list.stream().map(RunProcess::getProcessIndex).collect(Collectors.toList());
    }

    private static List<String> names(List<Software> list) {
        return list.stream().map(Software::getName).collect(Collectors.toList());
    }

    @Test
    public void hostRecordsJob() {
        // Inserted out of index order and with statuses in mixed case, so both ordering and
        // case-insensitive matching show up in the results.
        processes.adds(Arrays.asList(process("hj-d1", 3, "java.exe", "C:\\jre\\bin", "running", 3000), process("hj-d1", 1, "sshd", "/usr/sbin", "Running", 1000),
                process("hj-d1", 2, "cron", "/usr/sbin", "sleeping", 2000), process("hj-d2", 1, "sshd", "/usr/sbin", "running", 4000)));

        // Page 0 behaves like page 1: with size 2, the first page holds indexes 1 and 2 and page 2
        // holds 3, and a null or empty sort map gives ascending index order.
        assertEquals(Arrays.asList(1, 2), indexes(processes.pageProcess(condition("deviceId", "hj-d1"), 0, 2, null)));
        assertEquals(Arrays.asList(3), indexes(processes.pageProcess(condition("deviceId", "hj-d1"), 2, 2, Collections.emptyMap())));
        assertEquals(Long.valueOf(3), processes.pageCount(condition("deviceId", "hj-d1")));
        // RUN matches running and Running, and sbin matches inside /usr/sbin; sshd on both devices
        // qualifies, java.exe fails on path and cron on status, so the count is 2.
        Map<String, Object> running = condition("deviceIds", Arrays.asList("hj-d1", "hj-d2"), "status", "RUN", "path", "sbin");
        Map<String, String> byTime = new LinkedHashMap<>();
        byTime.put("createTime", "desc");
        // Sorted by createTime descending, hj-d2's record at 4000 comes before hj-d1's at 1000.
        assertEquals(Arrays.asList("hj-d2", "hj-d1"), processes.pageProcess(running, 1, 10, byTime).stream().map(RunProcess::getDeviceId)
                .collect(Collectors.toList()));
        assertEquals(Long.valueOf(2), processes.pageCount(running));
        // Name and path match regardless of letter case: JAVA. against java.exe, and c:\ against
        // C:\jre\bin.
        assertEquals(Arrays.asList(3), indexes(processes.queryProcess(condition("deviceId", "hj-d1", "name", "JAVA.", "path", "c:\\"), null)));
        // Only records created from 1000 to 2000 inclusive qualify, so index 3 at 3000 drops out;
        // true sorts processIndex descending.
        assertEquals(Arrays.asList(2, 1), indexes(processes.queryMonitorTopN(Arrays.asList("hj-d1"), "processIndex", new Date(1000), new Date(2000), true)));
        // No devices gives null.
        assertNull(processes.queryMonitorTopN(Collections.emptyList(), "processIndex", null, null, null));

        softwares.adds(Arrays.asList(software("hj-d1", "Office", "app", 2000), software("hj-d1", "Office Viewer", "tool", 3000),
                software("hj-d1", "Git", "tool", 1000), software("hj-d2", "Office", "app", 1000)));
        // Page -1 behaves like page 1, and the default order is newest installation first: Office
        // Viewer (3000), Office (2000), then Git (1000) on page 2.
        assertEquals(Arrays.asList("Office Viewer", "Office"), names(softwares.pageSoftware(condition("deviceId", "hj-d1"), -1, 2, null)));
        assertEquals(Arrays.asList("Git"), names(softwares.pageSoftware(condition("deviceId", "hj-d1"), 2, 2, null)));
        // Name and type ignore case, matching Office on both devices; Office Viewer is excluded by
        // its type, tool.
        assertEquals(Long.valueOf(2), softwares.pageCount(condition("deviceIds", Arrays.asList("hj-d1", "hj-d2"), "name", "office", "type", "APP")));
        // off matches all three Office names, listed in descending installation date.
        assertEquals(Arrays.asList("Office Viewer", "Office", "Office"), names(softwares.querySoftware(condition("deviceIds", Arrays.asList("hj-d1", "hj-d2"), "name", "off"))));
        // Top entries group by name: _id holds the name and sum the number of records, 2 for
        // Office across both devices.
        List<Map> top = softwares.queryMonitorTopN(Arrays.asList("hj-d1", "hj-d2"), null, null, true);
        assertEquals("Office", top.get(0).get("_id"));
        assertEquals(2, ((Number) top.get(0).get("sum")).intValue());
        assertNull(softwares.queryMonitorTopN(null, null, null, true));

        storages.adds(Arrays.asList(storage("hj-d1", 40), storage("hj-d1", 90), storage("hj-d2", 10)));
        // true sorts utilization descending and false ascending, so the lowest value, 10 from
        // hj-d2, comes first in the second query.
        assertEquals(Arrays.asList(90.0, 40.0), storages.queryMonitorTopN(Arrays.asList("hj-d1"), null, null, true).stream().map(Storage::getUtilization)
                .collect(Collectors.toList()));
        assertEquals(10.0, storages.queryMonitorTopN(Arrays.asList("hj-d1", "hj-d2"), null, null, false).get(0).getUtilization(), 0.001);
        assertNull(storages.queryMonitorTopN(Collections.emptyList(), null, null, true));

        // Removal counts match the records added: 4 processes, 4 softwares and 3 storages; a null
        // list removes nothing.
        assertEquals(4L, processes.removeByDeviceIds(Arrays.asList("hj-d1", "hj-d2")));
        assertEquals(4L, softwares.removeByDeviceIds(Arrays.asList("hj-d1", "hj-d2")));
        assertEquals(3L, storages.removeByDeviceIds(Arrays.asList("hj-d1", "hj-d2")));
        assertEquals(0L, storages.removeByDeviceIds(null));
    }

    @Test
    public void pagingWithoutFilters() {
        // The page size of 100000 below only has to exceed the record count, so the page holds
        // everything the count reports; null and empty conditions behave alike.
        processes.add(process("hn-d1", 1, "init", "/sbin", "running", 1000));
        softwares.add(software("hn-d1", "Shell", "app", 1000));
        // no condition at all pages over every record
        assertEquals(processes.pageCount(null).intValue(), processes.pageProcess(null, 1, 100000, null).size());
        assertEquals(softwares.pageCount(Collections.emptyMap()).intValue(), softwares.pageSoftware(Collections.emptyMap(), 1, 100000, null).size());
    }
}
