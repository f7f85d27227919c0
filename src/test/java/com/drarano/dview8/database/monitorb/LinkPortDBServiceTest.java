/*
 * Exercises the LACP, LLDP, VLAN, PoE, private port and stack services. Records are added per
 * device, queried singly, by device list or by port, and removed with count checks. The PoE test
 * also covers aggregate queries that rank devices or ports by attached devices, power and current,
 * with a limit on the number of entries. The paging test drives PoE paging entirely through one
 * condition map holding the device, page number, page size and sorts.
 */
package com.drarano.dview8.database.monitorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.LACPLinkAggreInfo;
import com.drarano.dview8.common.model.monitor.LLDPStatusInfo;
import com.drarano.dview8.common.model.monitor.PortPoEInfo;
import com.drarano.dview8.common.model.monitor.PrivatePort;
import com.drarano.dview8.common.model.monitor.StackInfo;
import com.drarano.dview8.common.model.monitor.Vlan8021Q;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.monitor.LACPLinkAggreInfoDBService;
import com.drarano.dview8.database.service.monitor.LLDPStatusInfoDBService;
import com.drarano.dview8.database.service.monitor.PortPoEInfoDBService;
import com.drarano.dview8.database.service.monitor.PrivatePortDBService;
import com.drarano.dview8.database.service.monitor.StackInfoDBService;
import com.drarano.dview8.database.service.monitor.Vlan8021QDBService;

public class LinkPortDBServiceTest extends DataServerTestBase {

    private final LACPLinkAggreInfoDBService lacp = bean(LACPLinkAggreInfoDBService.class);
    private final LLDPStatusInfoDBService lldp = bean(LLDPStatusInfoDBService.class);
    private final Vlan8021QDBService vlans = bean(Vlan8021QDBService.class);
    private final PortPoEInfoDBService poe = bean(PortPoEInfoDBService.class);
    private final PrivatePortDBService privatePorts = bean(PrivatePortDBService.class);
    private final StackInfoDBService stacks = bean(StackInfoDBService.class);

    private static LACPLinkAggreInfo lacp(String dev) {
        LACPLinkAggreInfo l = new LACPLinkAggreInfo();
        l.setDeviceId(dev);
        return l;
    }

    private static LLDPStatusInfo lldp(String dev) {
        LLDPStatusInfo l = new LLDPStatusInfo();
        l.setDeviceId(dev);
        return l;
    }

    private static Vlan8021Q vlan(String dev) {
        Vlan8021Q v = new Vlan8021Q();
        v.setDeviceId(dev);
        return v;
    }

    /**
     * Power and current are per-port readings; the aggregate checks below either add them up per
     * device or take single port values.
     */
    private static PortPoEInfo poe(String dev, int port, String status, double power, double current) {
        PortPoEInfo p = new PortPoEInfo();
        p.setDeviceId(dev);
        p.setPortIndex(port);
        p.setStatus(status);
        p.setPower(power);
        p.setCurrent(current);
        return p;
    }

    private static PrivatePort privatePort(String dev, int ifIndex, int unit) {
        PrivatePort p = new PrivatePort();
        p.setDeviceId(dev);
        p.setIfIndex(ifIndex);
        p.setUnitID(unit);
        return p;
    }

    private static StackInfo stack(String dev, int unit, int startPort) {
        StackInfo s = new StackInfo();
        s.setDeviceId(dev);
        s.setUnitId(unit);
        s.setUnitStartPort(startPort);
        return s;
    }

    /**
     * Reduces PoE records to their port indexes; callers sort the result wherever the service's
     * order is not under test.
     */
    private static List<Integer> ports(List<PortPoEInfo> list) {
        return list.stream().map(PortPoEInfo::getPortIndex).collect(Collectors.toList());
    }

    @Test
    public void linksAndPortsJob() {
        lacp.adds(Arrays.asList(lacp("lj-d1"), lacp("lj-d1"), lacp("lj-d2")));
        assertEquals(2, lacp.queryByDeviceId("lj-d1").size());
        // Projected to deviceId, all three records are returned; an empty list gives null.
        assertEquals(3, lacp.queryByDeviceIds(Arrays.asList("lj-d1", "lj-d2"), "deviceId").size());
        assertNull(lacp.queryByDeviceIds(Collections.emptyList()));
        // Deletion returns the number removed: 2 for lj-d1 plus 1 for lj-d2.
        assertEquals(3L, lacp.deleteByDeviceIds(Arrays.asList("lj-d1", "lj-d2")));

        lldp.adds(Arrays.asList(lldp("lj-d1"), lldp("lj-d2")));
        assertEquals(2, lldp.queryByDeviceIds(Arrays.asList("lj-d1", "lj-d2")).size());
        assertNull(lldp.queryByDeviceId(""));
        // A null list deletes nothing; naming lj-d1 alone removes one of the two records.
        assertEquals(0L, lldp.deleteByDeviceIds(null));
        assertEquals(1L, lldp.deleteByDeviceIds(Arrays.asList("lj-d1")));

        vlans.addVlan8021Qs(Arrays.asList(vlan("lj-d1"), vlan("lj-d2")));
        // queryVlan8021QById is called with a device id here; once the update moves the record to
        // lj-d3, the old id finds nothing.
        Vlan8021Q moved = vlans.queryVlan8021QById("lj-d1");
        moved.setDeviceId("lj-d3");
        vlans.updateVlan8021Qs(Arrays.asList(moved));
        assertNull(vlans.queryVlan8021QById("lj-d1"));
        assertEquals(2, vlans.queryVlan8021QByIds(Arrays.asList("lj-d2", "lj-d3")).size());
        // Null ids give an empty list, not null.
        assertTrue(vlans.queryVlan8021QByIds(null).isEmpty());
        assertEquals(2L, vlans.removeByDeviceIds(Arrays.asList("lj-d2", "lj-d3")));

        privatePorts.adds(Arrays.asList(privatePort("lj-d1", 9, 2), privatePort("lj-d1", 3, 1), privatePort("lj-d1", 9, 1)));
        // Sorted by ifIndex, giving 3, 9, 9; the two index 9 records then come back by unit, 1
        // before 2.
        assertEquals(Arrays.asList(3, 9, 9), privatePorts.queryByDeviceId("lj-d1").stream().map(PrivatePort::getIfIndex).collect(Collectors.toList()));
        assertEquals(Arrays.asList(1, 2), privatePorts.queryByDeviceIdAndIfIndex("lj-d1", 9).stream().map(PrivatePort::getUnitID).collect(Collectors.toList()));
        assertNull(privatePorts.queryByDeviceIds(Collections.emptyList()));

        // Unit 2 is inserted before unit 1 to show the ascending unit order expected below.
        stacks.adds(Arrays.asList(stack("lj-d1", 2, 49), stack("lj-d1", 1, 1), stack("lj-d2", 1, 1)));
        assertEquals(Arrays.asList(1, 2), stacks.queryByDeviceId("lj-d1").stream().map(StackInfo::getUnitId).collect(Collectors.toList()));
        assertEquals(2L, stacks.countByDeviceId("lj-d1"));
        // An empty device id counts zero.
        assertEquals(0L, stacks.countByDeviceId(""));
        assertEquals(2, stacks.queryUnitIdByDeviceId("lj-d1").size());
        assertEquals(3, stacks.queryByDeviceIds(Arrays.asList("lj-d1", "lj-d2")).size());
        assertEquals(3L, stacks.removeByDeviceIds(Arrays.asList("lj-d1", "lj-d2")));
    }

    @Test
    public void poePortsJob() {
        poe.adds(Arrays.asList(poe("pj-d1", 1, "On", 4.0, 80), poe("pj-d1", 2, "off", 0, 0), poe("pj-d1", 3, "ON", 6.5, 120),
                poe("pj-d2", 1, "On", 15.0, 300)));
        List<String> devices = Arrays.asList("pj-d1", "pj-d2");

        assertEquals(Arrays.asList(1, 2, 3), ports(poe.queryPoeInfoByDeviceId("pj-d1")).stream().sorted().collect(Collectors.toList()));
        assertEquals(3, (int) poe.queryPoeInfoByDeviceIdAndPort("pj-d1", 3).getPortIndex());
        // Status matching ignores case: on finds On and ON, on ports 1 and 3, but not off.
        assertEquals(Arrays.asList(1, 3), ports(poe.queryPoeInfoByDeviceIdAndStatus("pj-d1", "on")).stream().sorted().collect(Collectors.toList()));
        assertTrue(poe.queryPoeInfoByDeviceIdAndStatus("", "on").isEmpty());
        assertEquals(Arrays.asList(1, 2, 3), poe.queryPoePortsByDeviceId("pj-d1").stream().sorted().collect(Collectors.toList()));

        // pj-d1 ranks first, with two ports on and drawing power against one on pj-d2; 5 caps the
        // number of entries.
        List<Map<String, Object>> pd = poe.countPoeByPdDevice(devices, 5);
        assertEquals("pj-d1", pd.get(0).get("deviceId"));
        assertEquals(2, ((Number) pd.get(0).get("devicesNum")).intValue());
        // Limited to 1, only the highest total is kept: pj-d2's 15.0 beats pj-d1's 4.0 + 0 + 6.5 =
        // 10.5.
        List<Map<String, Object>> byPower = poe.countPoeByPowerDevice(devices, 1);
        assertEquals(1, byPower.size());
        assertEquals("pj-d2", byPower.get(0).get("deviceId"));
        assertEquals(10.5, ((Number) poe.countPoeByPowerDevice(Arrays.asList("pj-d1"), 1).get(0).get("powerTotal")).doubleValue(), 0.001);
        // These values are single-port currents, not device sums: pj-d1's ports total 200, yet the
        // second entry is its port 3 at 120, after pj-d2's 300.
        assertEquals(Arrays.asList(300.0, 120.0), poe.countPoeByCurrentDevice(devices, 2).stream().map(m -> ((Number) m.get("current")).doubleValue())
                .collect(Collectors.toList()));
        // The port-level ranking returns pj-d1's highest single port, 6.5, not the 10.5 total.
        assertEquals(6.5, ((Number) poe.countPortPoeByPowerDevice(Arrays.asList("pj-d1"), 1).get(0).get("power")).doubleValue(), 0.001);

        // The expected result pairs devices and ports by position, pj-d1 with 3 and pj-d2 with 1,
        // so pj-d1's port 1 is not returned.
        assertEquals(Arrays.asList("pj-d1:3", "pj-d2:1"), poe.queryPoeInfoByDeviceIdAndPorts(devices, Arrays.asList(3, 1)).stream()
                .map(p -> p.getDeviceId() + ":" + p.getPortIndex()).sorted().collect(Collectors.toList()));
        // An empty port list gives an empty result, as an empty device list does below.
        assertTrue(poe.queryPoeInfoByDeviceIdAndPorts(devices, Collections.emptyList()).isEmpty());
        assertEquals(4, poe.queryPoeInfoByDeviceIds(devices, "portIndex").size());
        assertTrue(poe.queryPoeInfoByDeviceIds(Collections.emptyList()).isEmpty());

        PortPoEInfo off = poe.queryPoeInfoByDeviceIdAndPort("pj-d1", 2);
        off.setStatus("On");
        // Writing the record back with status On makes three of pj-d1's ports match ON.
        poe.updatePortPoeInfos(Arrays.asList(off));
        assertEquals(3, poe.queryPoeInfoByDeviceIdAndStatus("pj-d1", "ON").size());
        assertEquals(4L, poe.deleteByDeviceIds(devices));
    }

    @Test
    public void poePagingRules() {
        // Inserted out of port order, with powers 1, 3, 2 on ports 3, 1, 2; pp-d2's record stays
        // outside every page.
        poe.adds(Arrays.asList(poe("pp-d1", 3, "On", 1, 1), poe("pp-d1", 1, "On", 3, 1), poe("pp-d1", 2, "On", 2, 1), poe("pp-d2", 1, "On", 1, 1)));
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("deviceId", "pp-d1");
        conditions.put("pageNo", 2);
        conditions.put("pageSize", 2);
        // the total counts every record of the device, not only those on the page
        PageUtils<PortPoEInfo> page = poe.pagePortPoEInfos(conditions);
        assertEquals(3, page.getTotal());
        // The default order is by port: page 1 holds ports 1 and 2, and page 2 only port 3.
        assertEquals(Arrays.asList(3), ports(page.getContent()));

        Map<String, String> sorts = new LinkedHashMap<>();
        sorts.put("power", "asc");
        conditions.put("pageNo", 1);
        conditions.put("sorts", sorts);
        // Ascending power gives port 3 (1), port 2 (2), port 1 (3); page 1, still of size 2, keeps
        // 3 and 2, and the LinkedHashMap preserves the sort keys' order.
        assertEquals(Arrays.asList(3, 2), ports(poe.pagePortPoEInfos(conditions).getContent()));
    }
}
