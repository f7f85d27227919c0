/*
 * Integration tests for DeviceDBService that insert devices into the shared test database and then
 * check lookups, updates, deletes, filtered pages, counts and grouped totals. Each test uses its
 * own network and MAC values so the tests do not see each other's rows. The static dev helper is
 * also used by NetworkSiteDBServiceTest to build devices. The worked expectations depend on the
 * helper's defaults: ipAlias equals ipAddr and deviceType is always "Switch".
 */
package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.map.LinkedMap;
import org.junit.Test;
import com.drarano.dview8.database.service.template.DeviceTemplateDBService;
import com.drarano.dview8.common.model.template.DeviceTemplate;
import java.util.ArrayList;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.device.DeviceCount;
import com.drarano.dview8.common.model.device.DeviceExtInfo;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;

public class DeviceDBServiceTest extends DataServerTestBase {

    /**
     * One service bean, fetched once from the test base, is shared by every test method in this
     * class.
     */
    private final DeviceDBService service = bean(DeviceDBService.class);

    /**
     * Package-visible so that other tests can build devices the same way; every device it makes is
     * a "Switch", which the run-type map and rack tests rely on.
     */
    static Device dev(String id, String net, String mac, String ip, String name, String runType, Integer status) {
        Device d = new Device();
        d.setId(id);
        d.setNetworkId(net);
        d.setMacAddr(mac);
        d.setIpAddr(ip);
        d.setIpAlias(ip);
        d.setSysName(name);
        d.setDeviceRunType(runType);
        d.setStatus(status);
        d.setDeviceType("Switch");
        return d;
    }

    /**
     * Keeps the service's result order, so the assertions on these lists also check sorting.
     */
    private static List<String> ids(List<Device> devices) {
        return devices.stream().map(Device::getId).collect(Collectors.toList());
    }

    /**
     * Uses a LinkedMap so that the sort keys keep their insertion order; each call holds a single
     * key and direction.
     */
    private static Map<String, String> sort(String key, String dir) {
        Map<String, String> sorts = new LinkedMap<>();
        sorts.put(key, dir);
        return sorts;
    }

    @Test
    public void devicesCreateQueryUpdateDelete() {
        // AA:01 is used twice on purpose, in networks jn1 and jn2, so that the MAC plus network
        // lookup below has to tell the two apart.
        service.createDevices(Arrays.asList(dev("j1a", "jn1", "AA:01", "10.1.0.1", "a", "1", 1),
                dev("j1b", "jn1", "AA:02", "10.1.0.2", "b", "1", 1), dev("j1c", "jn2", "AA:01", "10.2.0.1", "c", "0", 0)));

        assertEquals("a", service.queryDeviceById("j1a").getSysName());
        assertEquals("10.1.0.2", service.queryByMac("AA:02").getIpAddr());
        // queryByMacAndNetId picks j1c from jn2, although j1a in jn1 has the same MAC.
        assertEquals("j1c", service.queryByMacAndNetId("AA:01", "jn2").getId());
        assertEquals(Arrays.asList("j1a", "j1b"), ids(service.queryDeviceByNetworkId("jn1")));
        // A blank id and an empty MAC are expected to return null.
        assertNull(service.queryDeviceById(" "));
        assertNull(service.queryByMacAndNetId("", "jn2"));

        // The update starts from a device read back from the database, so all stored fields are
        // passed back with only sysName changed.
        Device device = service.queryDeviceById("j1b");
        device.setSysName("b2");
        service.updateDevices(Arrays.asList(device));
        assertEquals("b2", service.queryDeviceById("j1b").getSysName());

        service.deleteDevices(Arrays.asList("j1a", "j1c"));
        // queryIn returns only the rows that still exist, so the deleted ids j1a and j1c are left
        // out without an error.
        assertEquals(Arrays.asList("j1b"), ids(service.queryIn(Arrays.asList("j1a", "j1b", "j1c"))));
    }

    @Test
    public void pagesAndCountsAgreeWithFiltersAndSorts() {
        service.createDevices(Arrays.asList(dev("p1", "pn", "BB:01", "10.3.0.1", "x1", "1", 1),
                dev("p2", "pn", "BB:02", "10.3.0.2", "x2", "1", 0), dev("p3", "pn", "BB:03", "10.3.0.3", "x3", "1", 1),
                dev("p4", "pn", "BB:04", "10.3.0.4", "y4", "0", 1)));

        // queryDevices(Device, pageNo, pageSize, sorts) with queryCount
        Device filter = new Device();
        filter.setNetworkId("pn");
        filter.setDeviceRunType("1");
        // Run type "1" in pn matches p1, p2 and p3; p4 has run type "0" and is left out, which
        // gives 3.
        assertEquals(3L, service.queryCount(filter));
        // Sorted by ipAddr descending the matches are p3, p2, p1, so page 1 of size 2 holds p3 and
        // p2 and page 2 holds only p1.
        assertEquals(Arrays.asList("p3", "p2"), ids(service.queryDevices(filter, 1, 2, sort("ipAddr", "DESC"))));
        assertEquals(Arrays.asList("p1"), ids(service.queryDevices(filter, 2, 2, sort("ipAddr", "DESC"))));

        // pageDevices / pageCount: status names, sysName substring, paging
        Map<String, Object> params = new HashMap<>();
        params.put("network", Arrays.asList("pn"));
        // Status is given by name: "online" keeps the status-1 devices p1, p3 and p4, which shows
        // that it maps to status 1.
        params.put("status", Arrays.asList("online"));
        // An uppercase "X" still matches "x1" and "x3", so the sysName match is a substring match
        // that ignores case; y4 drops out, leaving 2.
        params.put("sysName", "X");
        params.put("pageSize", 1);
        params.put("pageNo", 2);
        params.put("sorts", sort("sysName", "ASC"));
        // sysName ascending gives x1, x3, so page 2 of size 1 is p3; pageDevicesPro is expected to
        // return the same page.
        assertEquals(2L, (long) service.pageCount(params));
        assertEquals(Arrays.asList("p3"), ids(service.pageDevices(params)));
        assertEquals(Arrays.asList("p3"), ids(service.pageDevicesPro(params, "sysName")));

        // pageDevicesByDeviceIds: the total covers all matches, the content one page
        params = new HashMap<>();
        params.put("deviceIds", Arrays.asList("p1", "p2", "p3", "p4"));
        // No pageNo is given, and the expected content is the first page.
        params.put("pageSize", 3);
        params.put("sorts", sort("sysName", "DESC"));
        PageUtils<Device> page = service.pageDevicesByDeviceIds(params);
        assertEquals(4, page.getTotal());
        // By sysName descending the order is y4, x3, x2, x1, so the first 3 are p4, p3 and p2,
        // while the total still counts all 4 ids.
        assertEquals(Arrays.asList("p4", "p3", "p2"), ids(page.getContent()));

        // likeDevices / likeCount
        params = new HashMap<>();
        params.put("networkIds", Arrays.asList("pn"));
        // The lowercase "bb:0" matches the stored "BB:0x" MACs, so the MAC filter also ignores
        // case.
        params.put("macAddr", "bb:0");
        params.put("deviceRunType", "1");
        assertEquals(3L, (long) service.likeCount(params));
        // The 3 matches sorted by sysName descending are x3, x2, x1, so page 2 of size 2 is p1.
        assertEquals(Arrays.asList("p1"), ids(service.likeDevices(params, 2, 2, sort("sysName", "DESC"), "sysName")));
        // With an empty map nothing is filtered out: a single page one larger than the count, with
        // null sorts, returns exactly the counted rows.
        long all = service.likeCount(new HashMap<>());
        assertEquals(all, service.likeDevices(new HashMap<>(), 1, (int) all + 1, null, "sysName").size());
    }

    @Test
    public void likeCountTakesBothIdFilters() {
        service.createDevices(Arrays.asList(dev("lk1", "lkn", "CC:01", "10.6.0.1", "l1", "1", 1),
                dev("lk2", "lkn", "CC:02", "10.6.0.2", "l2", "1", 1), dev("lk3", "lkn", "CC:03", "10.6.0.3", "l3", "1", 1)));
        Map<String, Object> params = new HashMap<>();
        params.put("deviceIds", Arrays.asList("lk1", "lk2", "lk3"));
        params.put("filteredDeviceIds", Arrays.asList("lk3"));
        // The ids in filteredDeviceIds are taken away from deviceIds: 3 listed minus lk3 gives 2.
        assertEquals(2L, (long) service.likeCount(params));
    }

    @Test
    public void countsByRunTypeAndStatus() {
        service.createDevices(Arrays.asList(dev("c1", "cn", "CC:01", "10.4.0.1", "c1", "1", 1),
                dev("c2", "cn", "CC:02", "10.4.0.2", "c2", "1", 0), dev("c3", "cn", "CC:03", "10.4.0.3", "c3", "2", 1),
                dev("c4", "cn", "CC:04", "10.4.0.4", "c4", "0", 1)));

        // Run type "1" counts as managed (c1 and c2, 2). c3 with "2" is ignored, as
        // queryIgnoreIpByNetworkId confirms below, so c4 with "0" is the discovery one.
        DeviceCount count = service.queryCountByNetworkId("cn");
        assertEquals(Arrays.asList(2L, 1L, 1L, 0L), Arrays.asList(count.getManagedCount(), count.getDiscoveryCount(),
                count.getIgnoredCount(), count.getConflictedCount()));
        Map<String, Map<String, Long>> runTypes = service.countVariousRunType("cn");
        // Every device from dev is a "Switch", so the managed map counts both run-type-1 devices
        // under that type.
        assertEquals(2L, (long) runTypes.get("managedMap").get("Switch"));
        // There are no conflicted devices, so that map's key is missing altogether rather than
        // mapping to an empty map.
        assertNull(runTypes.get("conflictedMap"));

        // The result counts the devices of run type "1" by status: c2 has status 0 and c1 has
        // status 1, giving one each.
        Map<Integer, Integer> byStatus = service.queryGroupCountByStatusAndNetworkId("cn", "1");
        assertEquals(1, (int) byStatus.get(0));
        assertEquals(1, (int) byStatus.get(1));
        // The keys are status strings: status 1 covers c1, c3 and c4, all run types together,
        // which gives 3.
        assertEquals(3L, (long) service.countDeviceSumByStatus(Arrays.asList("cn")).get("1"));
        assertEquals(Arrays.asList("10.4.0.3"), service.queryIgnoreIpByNetworkId("cn"));
        assertEquals(4, service.queryByNetworkIds(Arrays.asList("cn")).size());
        // An empty network list returns an empty list, not null.
        assertTrue(service.queryByNetworkIds(Arrays.asList()).isEmpty());
    }

    @Test
    public void siteHierarchyPagesKeepTotalAndGroupFilter() {
        Device d1 = dev("s1", "sn1", "DD:01", "10.5.0.1", "s1", "1", 1);
        Device d2 = dev("s2", "sn1", "DD:02", "10.5.0.2", "s2", "1", 1);
        Device d3 = dev("s3", "sn2", "DD:03", "10.5.0.3", "s3", "1", 1);
        Device d4 = dev("s4", "sn2", "DD:04", "10.5.0.4", "s4", "1", 1);
        d3.setDeviceTemId("g1");
        // All four devices get the same ext info and an update time, so the queries below tell
        // them apart only by network, group and name.
        for (Device d : Arrays.asList(d1, d2, d3, d4)) {
            DeviceExtInfo ext = new DeviceExtInfo();
            ext.setAcManagedAp(false);
            d.setExtInfo(ext);
            d.setUpdateTime(new Date());
        }
        service.createDevices(Arrays.asList(d1, d2, d3, d4));
        SiteHierarchy h1 = new SiteHierarchy();
        h1.setNetworkId("sn1");
        SiteHierarchy h2 = new SiteHierarchy();
        h2.setNetworkId("sn2");
        // With a group id the hierarchy keeps only the sn2 devices whose deviceTemId is "g1",
        // which is s3 alone; h1 has no group and keeps both sn1 devices.
        h2.setGroupId("g1");
        Map<String, Object> params = new HashMap<>();
        params.put("sorts", sort("sysName", "DESC"));

        PageUtils<Device> page = service.pageDeviceBySiteHierarchys(Arrays.asList(h1, h2), params, 1, 2);
        // The matches are s1, s2 and s3; by sysName descending the first page of 2 is s3 and s2,
        // and the total still reports 3.
        assertEquals(3, page.getTotal());
        assertEquals(Arrays.asList("s3", "s2"), ids(page.getContent()));
        assertEquals(3, service.countDeviceBySiteHierarchys(Arrays.asList(h1, h2), params));
        params.put("ids", Arrays.asList("s1", "s4"));
        // s4 lies in sn2, outside h1, yet it is returned, so the ids in the map add devices next
        // to the hierarchy match instead of narrowing it; by sysName descending s4 comes before
        // s1.
        assertEquals(Arrays.asList("s4", "s1"), ids(service.pageDeviceBySiteHierarchys(Arrays.asList(h1), params, 1, 5, "id")));
    }

    @Test
    public void rackPlacementTakesDeviceTypeWithInterfaceIps() {
        DeviceTemplate template = new DeviceTemplate();
        template.setDeviceTemId("rk-t1");
        template.setPanelTemplateId("rk-p1");
        // Both devices point at this stored template with a panel template id, so they differ only
        // in device type.
        bean(DeviceTemplateDBService.class).createDeviceTemplates(Arrays.asList(template));
        Device placed = dev("rk1", "rkn", "EE:01", "10.7.0.1", "rk1", "1", 1);
        Device host = dev("rk2", "rkn", "EE:02", "10.7.0.2", "rk2", "1", 1);
        host.setDeviceType("Host");
        placed.setDeviceTemId("rk-t1");
        host.setDeviceTemId("rk-t1");
        service.createDevices(Arrays.asList(placed, host));
        Device filter = new Device();
        filter.setInterfaceIps(new ArrayList<>());
        // A lowercase part of "Switch" matches rk1, while rk2 was changed to "Host" and is left
        // out; the list query and the count both give that one device.
        filter.setDeviceType("swit");
        List<String> ids = Arrays.asList("rk1", "rk2");
        assertEquals(Arrays.asList("rk1"), ids(service.queryDevciesCanPlaced2Rack(ids, filter, 1, 10, null)));
        assertEquals(1L, service.queryCountCanPlaced2Rack(ids, filter));
    }
}
