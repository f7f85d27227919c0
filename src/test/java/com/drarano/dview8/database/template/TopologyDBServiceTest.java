/*
 * Drives the topology services (nodes, links, user links, default and user maps, topology info)
 * and the interface service that link changes update. The first test builds one network of nodes
 * and links, then queries, pages and removes them. The second passes added and removed links to
 * updateDevIntfByLink and reads back the interface rows it rewrote at both link ends. The third
 * checks that a link matching a network at both ends is returned once.
 */
package com.drarano.dview8.database.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.common.model.topology.LacpLink;
import com.drarano.dview8.common.model.topology.TopoDefaultMap;
import com.drarano.dview8.common.model.topology.TopoLinkElement;
import com.drarano.dview8.common.model.topology.TopoLinkPort;
import com.drarano.dview8.common.model.topology.TopoNodeElement;
import com.drarano.dview8.common.model.topology.TopoUserLinkElement;
import com.drarano.dview8.common.model.topology.TopoUserMap;
import com.drarano.dview8.common.model.topology.TopologyInfo;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.InterfaceDBService;
import com.drarano.dview8.database.service.topology.TopoLinkElementDBService;
import com.drarano.dview8.database.service.topology.TopoNodeElementDBService;
import com.drarano.dview8.database.service.topology.TopoUserLinkDBService;
import com.drarano.dview8.database.service.topology.TopologyDefaultMapDBService;
import com.drarano.dview8.database.service.topology.TopologyInfoDBService;
import com.drarano.dview8.database.service.topology.TopologyUserMapDBService;

public class TopologyDBServiceTest extends DataServerTestBase {

    private final TopoLinkElementDBService links = bean(TopoLinkElementDBService.class);
    private final TopoNodeElementDBService nodes = bean(TopoNodeElementDBService.class);
    private final TopoUserLinkDBService userLinks = bean(TopoUserLinkDBService.class);
    private final TopologyDefaultMapDBService defaultMaps = bean(TopologyDefaultMapDBService.class);
    private final TopologyUserMapDBService userMaps = bean(TopologyUserMapDBService.class);
    private final TopologyInfoDBService infos = bean(TopologyInfoDBService.class);
    private final InterfaceDBService interfaces = bean(InterfaceDBService.class);

    private static TopoLinkPort port(String index, String name) {
        TopoLinkPort p = new TopoLinkPort();
        p.setPortIndex(index);
        p.setPortName(name);
        return p;
    }

    /**
     * Builds a link whose name equals its id, so sorting by name orders by id. Ports are named
     * "eth" plus their index, and the detection source is always "LLDP", which the interface test
     * expects to see copied onto interfaces.
     */
    private static TopoLinkElement link(String id, String network, String source, String target, String srcPort, String tarPort, String type) {
        TopoLinkElement l = new TopoLinkElement();
        l.setId(id);
        l.setName(id);
        l.setNetworkId(network);
        l.setSource(source);
        l.setTarget(target);
        l.setSourceLinkPort(port(srcPort, "eth" + srcPort));
        l.setTargetLinkPort(port(tarPort, "eth" + tarPort));
        l.setLinkType(type);
        l.setDetectionSource("LLDP");
        return l;
    }

    /**
     * Builds a node. Its MAC is what updateDevIntfByLink falls back to when the far port has no
     * MAC.
     */
    private static TopoNodeElement node(String id, String network, String mac) {
        TopoNodeElement n = new TopoNodeElement();
        n.setId(id);
        n.setNetworkId(network);
        n.setMacAddr(mac);
        return n;
    }

    /**
     * Builds an interface keyed by device and port index. updateDevIntfByLink's returned keys join
     * these two values for each end it rewrote.
     */
    private static Interface intf(String id, String device, int portIndex, String mac) {
        Interface i = new Interface();
        i.setId(id);
        i.setDeviceId(device);
        i.setPortIndex(portIndex);
        i.setIntfMacAddr(mac);
        return i;
    }

    private static List<String> ids(List<TopoLinkElement> list) {
        List<String> ids = new ArrayList<>();
        list.forEach(l -> ids.add(l.getId()));
        return ids;
    }

    @Test
    public void nodesLinksMapsAndInfoJob() {
        nodes.addTopoNodeElements(Arrays.asList(node("tj-d1", "tj-net", "00-11"), node("tj-d2", "tj-net", "00-22")));
        assertEquals(2, nodes.queryTopoNodeElementByNetworkId("tj-net").size());
        // A null node id yields null rather than an empty result.
        assertNull(nodes.queryTopoNodeElementByNodeId(null));

        TopoLinkElement l2 = link("tj-l2", "tj-net", "tj-d2", "tj-d3", "5", "6", "ETH");
        l2.setIsConflictLink(true);
        // Three links are stored: l1 from d1 port 1 to d2 port 2, conflict link l2 from d2 port 5
        // to d3 port 6, and LACP link l3 in network tj-other from d3 to d4.
        links.addTopoLinkElements(Arrays.asList(link("tj-l1", "tj-net", "tj-d1", "tj-d2", "1", "2", "ETH"), l2,
                link("tj-l3", "tj-other", "tj-d3", "tj-d4", "7", "8", "LACP")));
        // The pair lookup ignores direction: asking for d2 to d1 still finds l1, which was stored
        // from d1 to d2.
        assertEquals("tj-l1", links.queryTopoLinkBySoureceAndTarget("tj-d2", "tj-d1").getId());
        // The device-and-port lookup matches the target end as well, because d3 port 6 is l2's
        // target.
        assertEquals("tj-l2", links.queryByDeviceIdAndPort("tj-d3", "6").getId());
        // d2 is the target of l1 and the source of l2, so both links come back.
        assertEquals(new HashSet<>(Arrays.asList("tj-l1", "tj-l2")), new HashSet<>(ids(links.queryTopoLinkBySoureceOrTarget("tj-d2"))));
        assertEquals(Arrays.asList("tj-l2"), ids(links.queryConflictTopoLinksByNetworkId("tj-net")));
        assertNull(links.queryTopoLinkBySoureceAndTarget("", "tj-d1"));
        Map<String, Object> search = new HashMap<>();
        search.put("network", Arrays.asList("tj-net", "tj-other"));
        // The link type filter ignores case, so "eth" keeps l1 and l2 and drops the LACP link l3
        // even though tj-other is in the network list.
        search.put("linkType", "eth");
        search.put("pageSize", 1);
        search.put("sorts", Collections.singletonMap("name", "DESC"));
        // Sorted by name descending with one row per page, the first page holds tj-l2. pageCount
        // ignores the page size and reports both matches.
        assertEquals(Arrays.asList("tj-l2"), ids(links.pageLinks(search)));
        assertEquals(Long.valueOf(2), links.pageCount(search));
        // d4 appears only as l3's target, so removal by device id matches a device at the target
        // end.
        links.removeTopoLinkByDeviceIds(Arrays.asList("tj-d4"));
        assertNull(links.queryTopoLinkElementByLinkId("tj-l3"));

        TopoUserLinkElement u1 = new TopoUserLinkElement();
        u1.setId("tj-u1");
        u1.setNetworkId("tj-net");
        TopoUserLinkElement u2 = new TopoUserLinkElement();
        u2.setId("tj-u2");
        u2.setNetworkId("tj-net");
        userLinks.addTopoUserLinks(Arrays.asList(u1, u2));
        assertEquals(2, userLinks.queryTopoUserLinkByNetworkId("tj-net").size());
        // pageCount takes the network filter as a list, the same shape the link paging uses.
        assertEquals(Long.valueOf(2), userLinks.pageCount(Collections.singletonMap("network", Arrays.asList("tj-net"))));

        TopoDefaultMap dm = new TopoDefaultMap();
        dm.setId("tj-dm1");
        dm.setNetworkId("tj-net");
        defaultMaps.createTopologyDisplays(Arrays.asList(dm));
        assertEquals("tj-dm1", defaultMaps.queryTopologyDisplayByNetworkId("tj-net").getId());
        // selectTopoById is given the network id here, not the map id, and still returns tj-dm1.
        assertEquals("tj-dm1", defaultMaps.selectTopoById("tj-net").getId());
        assertNull(defaultMaps.selectTopoById(""));

        TopoUserMap um1 = new TopoUserMap();
        um1.setId("tj-um1");
        um1.setName("TjMapOne");
        TopoUserMap um2 = new TopoUserMap();
        um2.setId("tj-um2");
        um2.setName("TjMapTwo");
        // The user map's nodes are maps with a "nodeId" key, and queryTopologyUserByDeviceId finds
        // um2 through that entry.
        um2.setTopoUserNodes(Arrays.asList(Collections.singletonMap("nodeId", "tj-node9")));
        userMaps.addTopologyUsers(Arrays.asList(um1, um2));
        assertEquals("tj-um2", userMaps.queryTopologyUserByName("TjMapTwo").getId());
        assertNull(userMaps.queryTopologyUserByName(""));
        assertEquals("tj-um2", userMaps.queryTopologyUserByDeviceId("tj-node9").get(0).getId());
        userMaps.removeTopologyUser(Arrays.asList("tj-um1"));
        assertNull(userMaps.queryTopologyUserById("tj-um1"));

        TopologyInfo i1 = new TopologyInfo();
        i1.setId("tj-i1");
        i1.setIp("10.9.0.1");
        i1.setMac("00-AA");
        i1.setNetworkId("tj-net");
        TopologyInfo i2 = new TopologyInfo();
        i2.setId("tj-i2");
        i2.setIp("10.9.0.2");
        // i2 has no MAC, so only i1 can be found by MAC.
        i2.setNetworkId("tj-net");
        infos.addTopologyInfos(Arrays.asList(i1, i2));
        assertEquals("tj-i2", infos.queryTopologyInfoByIpAddrAndNetworkId("10.9.0.2", "tj-net").getId());
        assertEquals("tj-i1", infos.queryTopologyInfoByMacAndNetworkId("00-AA", "tj-net").getId());
        assertNull(infos.queryTopologyInfoByIpAddrAndNetworkId("", ""));
        assertEquals(2, infos.queryTopologyInfoByNetworkId("tj-net").size());
    }

    @Test
    public void linkChangesRewriteBothInterfaceEnds() {
        // Four interfaces are stored: d1 ports 1 and 3, d2 ports 2 and 4. i2's MAC is empty, so
        // the fallback to the device MAC shows up at its far end.
        interfaces.adds(Arrays.asList(intf("ti-i1", "ti-d1", 1, "aa-01"), intf("ti-i2", "ti-d2", 2, ""),
                intf("ti-i3", "ti-d1", 3, "aa-03"), intf("ti-i4", "ti-d2", 4, "aa-04")));
        Map<String, TopoNodeElement> nodeMap = new HashMap<>();
        nodeMap.put("ti-d1", node("ti-d1", "ti-net", "cc-d1"));
        nodeMap.put("ti-d2", node("ti-d2", "ti-net", "cc-d2"));
        TopoLinkElement plain = link("ti-l1", "ti-net", "ti-d1", "ti-d2", "1", "2", "ETH");
        // A null target port name is written as "N/A" into the source interface's connected name.
        plain.getTargetLinkPort().setPortName(null);
        // The LACP link's own port 9 has no interface; its member pair, port 3 to port 4, is what
        // gets written.
        TopoLinkElement lacp = link("ti-l2", "ti-net", "ti-d1", "ti-d2", "9", "9", "LACP");
        LacpLink member = new LacpLink();
        member.setSourcePortIndex("3");
        member.setTargetPortIndex("4");
        member.setSourcePortName("ge3");
        member.setTargetPortName("ge4");
        lacp.setLacpLinks(Arrays.asList(member));

        // The first list argument holds removed links and the second added links, and null is
        // accepted for either. Keys are device id plus port index, so "ti-d13" is d1 port 3 from
        // the LACP member and no "ti-d19" appears.
        Map<String, Interface> changed = links.updateDevIntfByLink(null, Arrays.asList(plain, lacp), nodeMap, null);
        assertEquals(new HashSet<>(Arrays.asList("ti-d11", "ti-d22", "ti-d13", "ti-d24")), changed.keySet());
        // the far port's own MAC wins; a port without one gets the far device's MAC
        Interface one = interfaces.queryById("ti-i1");
        // i1's far port i2 has an empty MAC, so d2's node MAC is used, upper-cased to "CC-D2".
        assertEquals("CC-D2", one.getConnectedMac());
        assertEquals("N/A", one.getConnectedIfName());
        assertEquals("LLDP", one.getDetectionSource());
        // i2 takes i1's own MAC, upper-cased to "AA-01".
        assertEquals("AA-01", interfaces.queryById("ti-i2").getConnectedMac());
        assertEquals("ge4", interfaces.queryById("ti-i3").getConnectedIfName());
        assertEquals("AA-03", interfaces.queryById("ti-i4").getConnectedMac());

        // Passing plain as a removed link resets both of its ends and leaves the LACP ends
        // untouched.
        links.updateDevIntfByLink(Arrays.asList(plain), null, nodeMap, null);
        Interface removed = interfaces.queryById("ti-i2");
        // A removed link leaves "N/A" as the connected MAC and an empty detection source.
        assertEquals("N/A", removed.getConnectedMac());
        assertEquals("", removed.getDetectionSource());
        // i4 still shows its LACP partner name ge3 from the first call.
        assertEquals("ge3", interfaces.queryById("ti-i4").getConnectedIfName());
    }

    @Test
    public void linkMatchingBothNetworkQueriesCountsOnce() {
        // inner has both ends in tn-a; outer has its source in tn-a and its target in tn-b.
        TopoLinkElement inner = link("tn-l1", "tn-a", "tn-d1", "tn-d2", "1", "2", "ETH");
        inner.setSourceNetworkId("tn-a");
        inner.setTargetNetworkId("tn-a");
        TopoLinkElement outer = link("tn-l2", "tn-a", "tn-d1", "tn-d3", "3", "4", "ETH");
        outer.setSourceNetworkId("tn-a");
        outer.setTargetNetworkId("tn-b");
        links.addTopoLinkElements(Arrays.asList(inner, outer));
        // inner matches on both source and target network yet appears once. The list is sorted
        // because only membership is asserted.
        List<String> found = ids(links.queryTopoLinksBySourceOrTargetNetwork("tn-a"));
        Collections.sort(found);
        assertEquals(Arrays.asList("tn-l1", "tn-l2"), found);
    }
}
