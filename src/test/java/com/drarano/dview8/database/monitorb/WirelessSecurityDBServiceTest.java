/*
 * Drives six monitor storage services through a store, query, update and remove round each, then
 * checks the rogue access point queries in detail. Each block stores rows keyed by switch or
 * device id, checks lookups including the empty, null and unknown-id cases, and removes its rows
 * by device id at the end. The second test stores its own rogue rows and pins the sort, paging,
 * literal mac matching and status rules of the paged rogue query.
 */
package com.drarano.dview8.database.monitorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.types.ObjectId;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.monitor.CellularInfo;
import com.drarano.dview8.common.model.monitor.ManagedValidAP;
import com.drarano.dview8.common.model.monitor.RougeAP;
import com.drarano.dview8.common.model.monitor.SflowProfile;
import com.drarano.dview8.common.model.monitor.SwitchDLMS;
import com.drarano.dview8.common.model.system.SOIDOS;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.monitor.DeviceConfigInfoPersistence;
import com.drarano.dview8.database.service.monitor.CellularInfoDBService;
import com.drarano.dview8.database.service.monitor.ManagedValidAPDBService;
import com.drarano.dview8.database.service.monitor.RougeAPDBService;
import com.drarano.dview8.database.service.monitor.SOIDOSDBService;
import com.drarano.dview8.database.service.monitor.SflowProfileDBService;
import com.drarano.dview8.database.service.monitor.SwitchDLMSDBService;

public class WirelessSecurityDBServiceTest extends DataServerTestBase {

    private final ManagedValidAPDBService validAps = bean(ManagedValidAPDBService.class);
    private final RougeAPDBService rogues = bean(RougeAPDBService.class);
    private final SOIDOSDBService soidos = bean(SOIDOSDBService.class);
    private final SflowProfileDBService sflow = bean(SflowProfileDBService.class);
    private final CellularInfoDBService cellular = bean(CellularInfoDBService.class);
    private final SwitchDLMSDBService dlms = bean(SwitchDLMSDBService.class);

    private static ManagedValidAP validAp(String switchId) {
        ManagedValidAP a = new ManagedValidAP();
        a.setSwitchId(switchId);
        return a;
    }

    /**
     * Builds one rogue row; updated is epoch milliseconds and sets only the update time, which the
     * rogue queries order by, newest first.
     */
    private static RougeAP rogue(String dev, String mac, String ssid, String mode, String status, long updated) {
        RougeAP r = new RougeAP();
        r.setDeviceId(dev);
        r.setMac(mac);
        r.setSsid(ssid);
        r.setPhysicalMode(mode);
        r.setStatus(status);
        r.setUpdateTime(new Date(updated));
        return r;
    }

    private static SOIDOS soid(String id, String soid, String os) {
        SOIDOS s = new SOIDOS();
        s.setId(id);
        s.setSoid(soid);
        s.setOs(os);
        return s;
    }

    private static SflowProfile profile(String dev) {
        SflowProfile p = new SflowProfile();
        p.setDeviceId(dev);
        return p;
    }

    private static CellularInfo cell(String dev) {
        CellularInfo c = new CellularInfo();
        c.setDeviceId(dev);
        return c;
    }

    private static SwitchDLMS dlms(String dev) {
        SwitchDLMS d = new SwitchDLMS();
        d.setDeviceId(dev);
        return d;
    }

    /**
     * Reduces a result to its macs so that order and membership can be compared as plain lists.
     */
    private static List<String> macs(List<RougeAP> list) {
        return list.stream().map(RougeAP::getMac).collect(Collectors.toList());
    }

    @Test
    public void wirelessAndSecurityStateJob() throws Exception {
        // Two rows share switch wj-s1, so lookups and counts by switch see 2 for it and 1 for
        // wj-s2.
        validAps.adds(Arrays.asList(validAp("wj-s1"), validAp("wj-s1"), validAp("wj-s2")));
        assertEquals(2, validAps.queryBySwitchId("wj-s1").size());
        // An empty switch id gives null, while an unknown one, checked below for wj-s3, gives an
        // empty list.
        assertNull(validAps.queryBySwitchId(""));
        // The counts come back as one map per switch, with wj-s1 first and its row count under
        // devicesNum; an empty id list gives null instead of an empty list.
        List<Map<String, Object>> counts = validAps.countManagedApByDevice(Arrays.asList("wj-s1", "wj-s2"));
        assertEquals("wj-s1", counts.get(0).get("switchId"));
        assertEquals(2, ((Number) counts.get(0).get("devicesNum")).intValue());
        assertNull(validAps.countManagedApByDevice(Collections.emptyList()));
        // The fetched wj-s2 row keeps its id, so updating it after changing the switch rewrites
        // that row, and updates reports one row changed.
        ManagedValidAP moved = validAps.queryBySwitchId("wj-s2").get(0);
        moved.setSwitchId("wj-s3");
        assertEquals(1, validAps.updates(Arrays.asList(moved)));
        // The id string must be in valid ObjectId hex form for this constructor, or it throws.
        validAps.removeById(new ObjectId(moved.getId()));
        assertTrue(validAps.queryBySwitchId("wj-s3").isEmpty());
        // Only the two wj-s1 rows are left, since the moved row was already removed by id.
        assertEquals(2L, validAps.removeByDeviceIds(Arrays.asList("wj-s1", "wj-s2")));

        // Four rows: macs 01, 02 and 04 contain BB, 03 has status Valid and ssid corp, and update
        // times rise from 1000 to 4000.
        rogues.adds(Arrays.asList(rogue("wj-d1", "00:AA:BB:01", "guest", "802.11ac", "Rogue", 1000), rogue("wj-d1", "00:AA:BB:02", "guest", "802.11n", "rogue", 2000),
                rogue("wj-d1", "00:AA:CC:03", "corp", "802.11n", "Valid", 3000), rogue("wj-d2", "00:DD:BB:04", "guest", "802.11ac", "ROGUE", 4000)));
        List<String> devices = Arrays.asList("wj-d1", "wj-d2");
        // The mac filter ignores case, so bb matches 01, 02 and 04; newest first that is 04, 02,
        // 01, and page 0 of size 2 keeps 04 and 02.
        assertEquals(Arrays.asList("00:DD:BB:04", "00:AA:BB:02"), macs(rogues.queryByPage(devices, "bb", null, null, 0, 2, null)));
        // Ssid GUE and mode 11 still match all three BB rows, and page 2 of size 2 starts after
        // the first two, leaving only 01.
        assertEquals(Arrays.asList("00:AA:BB:01"), macs(rogues.queryByPage(devices, "bb", "GUE", "11", 2, 2, null)));
        // Status matching ignores case, so Rogue, rogue and ROGUE all count: 01, 02 and 04 give 3.
        assertEquals(3L, rogues.countRougeAP(devices, "bb", "guest", null));
        // Mode 11n matches 02 and 03, but 03 has status Valid, so the count is 1.
        assertEquals(1L, rogues.countRougeAP(devices, null, null, "11n"));
        // Lookup by switch applies no status filter, so the Valid row 03 is included.
        assertEquals(3, rogues.queryBySwitch("wj-d1").size());
        assertNull(rogues.queryBySwitch(""));
        // queryRougeAP also keeps the Valid row and orders the three wj-d1 rows newest first.
        assertEquals(Arrays.asList("00:AA:CC:03", "00:AA:BB:02", "00:AA:BB:01"), macs(rogues.queryRougeAP("wj-d1", null, null, null)));
        assertTrue(rogues.groupRogueAP().containsAll(devices));
        assertEquals(4L, rogues.removeByDeviceIds(devices));

        soidos.adds(Arrays.asList(soid("wj-o1", "1.3.6.1.4.1.9999.1", "wj-os-a"), soid("wj-o2", "1.3.6.1.4.1.9999.2", "wj-os-b")));
        assertEquals("wj-os-b", soidos.queryOSBySOID("1.3.6.1.4.1.9999.2"));
        assertNull(soidos.queryOSBySOID(""));

        // querySflowProfileById is queried here with a device id.
        sflow.addSflowProfiles(Arrays.asList(profile("wj-d1"), profile("wj-d2")));
        SflowProfile profile = sflow.querySflowProfileById("wj-d1");
        profile.setDeviceId("wj-d3");
        // The update rewrites the row found above instead of adding one, so nothing is left under
        // wj-d1, and wj-d2 plus wj-d3 give exactly 2.
        sflow.updateSflowProfiles(Arrays.asList(profile));
        assertNull(sflow.querySflowProfileById("wj-d1"));
        assertEquals(2, sflow.querySflowProfileByIds(Arrays.asList("wj-d2", "wj-d3"), "deviceId").size());
        assertTrue(sflow.querySflowProfileByIds(Collections.emptyList()).isEmpty());
        assertEquals(2L, sflow.removeByDeviceIds(Arrays.asList("wj-d2", "wj-d3")));
        JSONObject server = new JSONObject();
        server.put("collector", "10.0.0.9");
        // The JSON is stored per device and key and is read back through
        // DeviceConfigInfoPersistence, not through the profile rows.
        sflow.saveSFlowConfigInfo("wj-d1", "sflow", server);
        assertEquals("10.0.0.9", bean(DeviceConfigInfoPersistence.class).getDeviceInfo("wj-d1", "sflow").getString("collector"));

        cellular.adds(Arrays.asList(cell("wj-d1"), cell("wj-d2")));
        // An empty list removes nothing and reports 0.
        assertEquals(0L, cellular.removeByDeviceIds(Collections.emptyList()));
        assertEquals(2L, cellular.removeByDeviceIds(devices));

        dlms.adds(Arrays.asList(dlms("wj-d1"), dlms("wj-d2")));
        assertEquals("wj-d1", dlms.queryByDeviceId("wj-d1").getDeviceId());
        assertEquals(2, dlms.queryByDeviceIds(devices, "deviceId").size());
        // Unlike the trap service, this service returns null for a null id list.
        assertNull(dlms.queryByDeviceIds(null));
        assertEquals(2L, dlms.removeByDeviceIds(devices));
    }

    @Test
    public void rogueSortAndEscapeRules() {
        rogues.adds(Arrays.asList(rogue("wr-d1", "a.b", "x", "n", "Rogue", 1), rogue("wr-d1", "axb", "y", "n", "Rogue", 2),
                rogue("wr-d1", "c.d", "z", "n", "Rogues", 3)));
        // A LinkedHashMap keeps the sort keys in insertion order; here mac ascending is the only
        // key.
        Map<String, String> byMac = new LinkedHashMap<>();
        byMac.put("mac", "ASC");
        // the mac is matched literally and only the exact status Rogue counts
        assertEquals(Arrays.asList("a.b"), macs(rogues.queryByPage(Arrays.asList("wr-d1"), ".", null, null, 1, 10, byMac)));
        // Null devices and null paging apply neither filter, so rows from other tests may appear;
        // keeping only three-character macs leaves this test's rows, in mac ascending order.
        assertEquals(Arrays.asList("a.b", "axb"), macs(rogues.queryByPage(null, null, null, null, null, null, byMac)).stream()
                .filter(m -> m.length() == 3).collect(Collectors.toList()));
        // An empty device list gives an empty result, whereas null above means no device filter.
        assertTrue(rogues.queryByPage(Collections.emptyList(), null, null, null, 1, 10, null).isEmpty());
    }
}
