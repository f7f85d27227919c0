/*
 * Tests InterfaceDBService on stored interfaces: lookups by device, index, port and MAC,
 * admin-status changes, upserts keyed by device and ifIndex, and name-filtered paging. The intf
 * helper sets admin status 1 on every interface, so later changes can be seen against that
 * starting value. The ids helper sorts, so most assertions ignore the order of the results.
 */
package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.device.Interface;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.InterfaceDBService;

public class InterfaceDBServiceTest extends DataServerTestBase {

    private final InterfaceDBService service = bean(InterfaceDBService.class);

    /**
     * index is the ifIndex and portIndex the port number; the lookups below pass both as strings.
     */
    static Interface intf(String id, String dev, int index, int portIndex, String name, String mac) {
        Interface i = new Interface();
        i.setId(id);
        i.setDeviceId(dev);
        i.setIndex(index);
        i.setPortIndex(portIndex);
        i.setName(name);
        i.setIntfMacAddr(mac);
        i.setAdminStatus(1);
        return i;
    }

    private static List<String> ids(List<Interface> intfs) {
        return intfs.stream().map(Interface::getId).sorted().collect(Collectors.toList());
    }

    @Test
    public void interfacesOfADevice() {
        service.adds(Arrays.asList(intf("i1", "id1", 1001, 1, "ge1", "aa:bb:01"), intf("i2", "id1", 1002, 2, "ge2", null),
                intf("i3", "id2", 1001, 1, "ge1", null)));

        assertEquals(Arrays.asList("i1", "i2"), ids(service.queryByDevId("id1")));
        // The lowercase MAC is stored in uppercase, and the next lookup still finds it from the
        // lowercase form.
        assertEquals("AA:BB:01", service.queryById("i1").getIntfMacAddr());
        assertEquals("i2", service.queryByDevIdAndIfIndex("id1", "1002").getId());
        assertEquals("i3", service.queryByDevIdAndPortIndex("id2", "1").getId());
        assertEquals("i1", service.queryByMacAndName("aa:bb:01", "ge1").getId());
        assertEquals(2L, service.countByDeviceId("id1"));
        // An empty device id gives null, and a null id gives a count of 0.
        assertNull(service.queryByDevId(""));
        assertEquals(0L, service.countByDeviceId(null));

        // Only the interface with ifIndex "1002" on id1 changes; the return value 1 is the number
        // of rows updated, and i1 keeps status 1.
        assertEquals(1L, service.modifyAdminStatus("id1", 2, "1002", "admin"));
        assertEquals(2, (int) service.queryById("i2").getAdminStatus());
        assertEquals(1, (int) service.queryById("i1").getAdminStatus());

        // Both id1 interfaces are removed and counted; id2's interface stays.
        assertEquals(2L, service.removeByDeviceIds(Arrays.asList("id1")));
        assertEquals(Arrays.asList("i3"), ids(service.queryIntfsByIds(Arrays.asList("i1", "i2", "i3"))));
    }

    @Test
    public void upsertMatchesDeviceAndIndexAndKeepsUnsetValues() {
        service.adds(Arrays.asList(intf("u1", "ud", 1, 1, "p1", null)));
        // This record has no id and no name; it is found through device "ud" and index 1, which is
        // u1.
        Interface changed = new Interface();
        changed.setDeviceId("ud");
        changed.setIndex(1);
        changed.setOperStatus(2);
        // The return value 2 counts one updated row and one inserted row, u2.
        assertEquals(2L, service.upsertByDevIdAndIfIndex(Arrays.asList(changed, intf("u2", "ud", 2, 2, "p2", "cc:01"))));

        Interface u1 = service.queryById("u1");
        // The unset name did not overwrite the stored "p1", while the set operStatus was applied.
        assertEquals("p1", u1.getName());
        assertEquals(2, (int) u1.getOperStatus());
        assertEquals("CC:01", service.queryById("u2").getIntfMacAddr());
        // After the upsert "ud" is listed for 2, and 0 gives null.
        assertTrue(service.queryDeviceIds(2).contains("ud"));
        assertNull(service.queryDeviceIds(0));

        // The indexes are given as a list and the new status as a string, and both of ud's
        // interfaces end up with admin status 2.
        service.batchModifyAdminStatus("ud", Arrays.asList(1, 2), "2");
        assertEquals(Arrays.asList(2, 2), service.queryByDevId("ud").stream().map(Interface::getAdminStatus)
                .collect(Collectors.toList()));
    }

    @Test
    public void pagesCountsAndPortMaps() throws Exception {
        service.adds(Arrays.asList(intf("q1", "qd1", 3, 3, "eth3", null), intf("q2", "qd1", 1, 1, "eth1", null),
                intf("q3", "qd1", 2, 2, "wlan2", null), intf("q4", "qd2", 1, 7, "eth1", null)));

        Map<String, Object> params = new HashMap<>();
        params.put("deviceIds", Arrays.asList("qd1", "qd2"));
        // "ETH" matches eth1 and eth3 regardless of case and leaves out wlan2, giving q1, q2 and
        // q4, so the count is 3.
        params.put("name", "ETH");
        params.put("pageNo", 2);
        params.put("pageSize", 2);
        assertEquals(3L, (long) service.pageCount(params));
        // With pages of 2 the expected order puts qd1's eth1 and eth3 first, so page 2 holds only
        // qd2's q4.
        assertEquals(Arrays.asList("q4"), ids(service.pageInterfaces(params)));
        params.put("pageNo", 1);
        assertEquals(Arrays.asList("eth1", "eth3"), service.pageInterfaces(params).stream().map(Interface::getName)
                .collect(Collectors.toList()));

        Map<String, List<String>> ports = new HashMap<>();
        ports.put("qd1", Arrays.asList("1", "3"));
        // qd1 keeps ports 1 and 3 (q2 and q1); qd2's empty list puts no port filter on it, so all
        // its interfaces (q4) are returned.
        ports.put("qd2", Collections.emptyList());
        assertEquals(Arrays.asList("q1", "q2", "q4"), ids(service.queryIntfsByDevIds(ports, "portIndex", "deviceId")));
    }
}
