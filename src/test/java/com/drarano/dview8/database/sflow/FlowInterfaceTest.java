/*
 * Tests the sFlow interface service and the NetFlow interface repository with records built by the
 * sif and nif helpers. Each test adds interfaces, then runs lookups, counts and field projections.
 * It then modifies and removes records and checks the effect. A projection names the fields to
 * return, and every field left out comes back null.
 */
package com.drarano.dview8.database.sflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.netflow.NetflowInterface;
import com.drarano.dview8.common.model.sflow.SflowInterface;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.netflow.NetflowInterfacePersistence;
import com.drarano.dview8.database.service.sflow.SflowInterfaceDBService;

public class FlowInterfaceTest extends DataServerTestBase {

    private final SflowInterfaceDBService service = bean(SflowInterfaceDBService.class);
    private final NetflowInterfacePersistence netflow = bean(NetflowInterfacePersistence.class);

    private static SflowInterface sif(String id, String device, String ip, String index, String status, String network) {
        SflowInterface s = new SflowInterface();
        s.setId(id);
        s.setDeviceId(device);
        s.setDeviceIp(ip);
        s.setIndex(index);
        s.setLinkStatus(status);
        s.setNetworkId(network);
        return s;
    }

    private static NetflowInterface nif(String id, String device, String index) {
        NetflowInterface n = new NetflowInterface();
        n.setId(id);
        n.setDeviceId(device);
        n.setIndex(index);
        return n;
    }

    @Test
    public void sflowInterfacesJob() {
        service.addDeviceInterfaces(Arrays.asList(sif("si-1", "si-d1", "10.9.0.1", "1", "up", "si-n1"),
                sif("si-2", "si-d1", "10.9.0.1", "2", "down", "si-n1"), sif("si-3", "si-d2", "10.9.0.2", "1", "up", "si-n2")));
        // An empty list must be accepted without adding anything.
        service.addDeviceInterfaces(Collections.emptyList());

        assertEquals("si-2", service.queryInterfaceByIpAndIndex("10.9.0.1", "2").getId());
        assertEquals("si-3", service.queryDeviceInterfaceByIpAndIndex("10.9.0.2", "1").getId());
        // An empty ip with a null index yields null rather than some arbitrary match.
        assertNull(service.queryDeviceInterfaceByIpAndIndex("", null));
        assertEquals(2, service.queryCount("10.9.0.1", null));
        // The two device ids cover three interfaces yet the result is 2, so this counts devices,
        // not interfaces.
        assertEquals(2, service.queryDeviceCount(Arrays.asList("si-d1", "si-d2")));
        assertEquals(2, service.querySflowInterfacesInIps(Collections.singletonList("10.9.0.1")).size());
        // Only si-2 comes back, so a record must match both the device list and the index list.
        assertEquals(1, service.queryByDeviceIdsOrIfIndexs(Arrays.asList("si-d1", "si-d2"), Collections.singletonList("2"), null).size());
        // A null device list with an empty index list returns null, not an empty list.
        assertNull(service.queryByDeviceIdsOrIfIndexs(null, Collections.emptyList(), null));
        // Projecting only "index" still returns both si-d1 interfaces, with deviceIp left null.
        List<SflowInterface> projected = service.queryByDeviceId("si-d1", "index");
        assertEquals(2, projected.size());
        assertNull(projected.get(0).getDeviceIp());
        // The one-argument form returns null for an empty id, while the projecting form below
        // returns an empty list.
        assertNull(service.queryByDeviceId(""));
        assertEquals(0, service.queryByDeviceId("", "index").size());
        assertEquals(1, service.queryIdsByNetworkIds(Collections.singletonList("si-n2")).size());

        SflowInterface changed = sif("si-2", "si-d1", "10.9.0.1", "2", "up", "si-n1");
        // The modification is matched by id si-2 and replaces its link status.
        service.modifyDeviceInterfaces(Collections.singletonList(changed));
        assertEquals("up", service.queryInterfaceByIpAndIndex("10.9.0.1", "2").getLinkStatus());

        service.removeSfowDevice(Collections.singletonList("si-d1"));
        // Removing an empty device list deletes nothing; si-d2's interface must survive both
        // calls.
        service.removeSfowDevice(Collections.emptyList());
        assertEquals(0, service.queryByDeviceId("si-d1").size());
        assertEquals(1, service.queryByDeviceId("si-d2").size());
    }

    @Test
    public void netflowInterfacesJob() {
        netflow.addDeviceInterfaces(Arrays.asList(nif("ni-1", "ni-d1", "1"), nif("ni-2", "ni-d1", "2"), nif("ni-3", "ni-d2", "1")));

        // For NetFlow, the first argument is matched against the device id, not an ip.
        assertEquals("ni-2", netflow.queryDeviceInterfaceByIpAndIndex("ni-d1", "2").getId());
        // Index "1" across both devices selects ni-1 and ni-3.
        assertEquals(2, netflow.queryDeviceInterfaceByIpAndIndex(Arrays.asList("ni-d1", "ni-d2"), Collections.singletonList("1"), null).size());
        // The projection list holds an empty field name, which must be tolerated; deviceId comes
        // back null.
        List<NetflowInterface> projected = netflow.queryDeviceInterfaceByIpAndIndex(Collections.singletonList("ni-d1"), null, Arrays.asList("index", ""));
        assertEquals(2, projected.size());
        assertNull(projected.get(0).getDeviceId());

        // ni-3's index changes from 1 to 7, so the later lookup by index 1 finds nothing.
        netflow.modifyDeviceInterfaces(Collections.singletonList(nif("ni-3", "ni-d2", "7")));
        assertEquals("ni-3", netflow.queryDeviceInterfaceByIpAndIndex("ni-d2", "7").getId());
        assertNull(netflow.queryDeviceInterfaceByIpAndIndex("ni-d2", "1"));
        // An unknown device yields an empty list, unlike the single-result form, which yields
        // null.
        assertTrue(netflow.queryDeviceInterfaceByIpAndIndex(Collections.singletonList("ni-none"), null, null).isEmpty());
    }
}
