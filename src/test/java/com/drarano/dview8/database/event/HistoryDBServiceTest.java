/*
 * Exercises the discover-history and device-number-history database services through beans
 * obtained with bean(...), checking their filtering, ordering, grouping and removal results. The
 * static helpers dh and nh build fixtures, the services write them, and query methods read them
 * back, so each assertion follows a write through to a read. Each test keeps to its own id and
 * network prefixes (dh, nh, nhC), so records left in the same store by other tests do not match
 * its filters.
 */
package com.drarano.dview8.database.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.history.DeviceNumberHistory;
import com.drarano.dview8.common.model.history.DiscoverHistory;
import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.history.DeviceDiscoverHistoryDBService;
import com.drarano.dview8.database.service.history.DeviceNumberHistoryDBService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class HistoryDBServiceTest extends DataServerTestBase {

    /**
     * Builds a discover history whose create time is t milliseconds after the epoch. The varargs
     * users are copied into a new ArrayList, so the entity holds a modifiable list rather than the
     * fixed-size view that Arrays.asList returns.
     */
    private static DiscoverHistory dh(String id, String network, int status, long t, String... users) {
        DiscoverHistory h = new DiscoverHistory();
        h.setId(id);
        h.setNetworkId(network);
        h.setStatus(status);
        h.setCreateTime(new Date(t));
        h.setUserIds(new ArrayList<>(Arrays.asList(users)));
        return h;
    }

    @Test
    public void discoverHistoryCreateQueryModifyAndRemove() {
        DeviceDiscoverHistoryDBService s = bean(DeviceDiscoverHistoryDBService.class);
        s.createOne(dh("dh1", "dhN1", 1, 1000, "dhU1"));
        s.createOne(dh("dh2", "dhN2", 2, 2000, "dhU1", "dhU2"));
        // dh3 has status 0, so it is expected to drop out of the per-user query even though dhU1
        // is on it.
        s.createOne(dh("dh3", "dhN3", 0, 3000, "dhU1"));
        // status must be above 0, newest first
        assertEquals(Arrays.asList("dh2", "dh1"), ids(s.queryByUserId("dhU1")));
        // The lookup by network returns a single record. Its status is changed locally and then
        // written back, keyed by network id rather than by record id.
        DiscoverHistory h = s.queryByNetworkId("dhN2");
        h.setStatus(5);
        s.modifyByNetworkId("dhN2", h);
        assertEquals(Integer.valueOf(5), s.queryById("dh2").getStatus());
        // the user leaves both lists; dh1 is left without users and goes
        s.removeByUserId("dhU1");
        assertNull(s.queryById("dh1"));
        assertEquals(Arrays.asList("dhU2"), s.queryById("dh2").getUserIds());
        // An empty network id and an empty id list each remove nothing and report 0.
        assertEquals(0L, s.removeByNetworkId(""));
        assertEquals(0L, s.removeByNetworkIds(Collections.emptyList()));
        // The remove is expected to delete exactly two records, dh2 and dh3, under these two
        // networks.
        assertEquals(2L, s.removeByNetworkIds(Arrays.asList("dhN2", "dhN3")));
    }

    private static List<String> ids(List<DiscoverHistory> list) {
        return list.stream().map(DiscoverHistory::getId).collect(Collectors.toList());
    }

    /**
     * Builds a device-number history with the managed count under the "Switch" key in the map and
     * in the first two count arguments. The last two arguments share the same date t.
     */
    private static DeviceNumberHistory nh(String id, String network, long managed, Date t) {
        Map<String, Long> m = new HashMap<>();
        m.put("Switch", managed);
        return new DeviceNumberHistory(id, network, managed, managed, 0L, 0L, "1", m, null, null, null, t, t);
    }

    @Test
    public void deviceNumberHistoryGroupByCreateTimeDateRangeAndRemove() {
        DeviceNumberHistoryDBService s = bean(DeviceNumberHistoryDBService.class);
        // 86400000 ms is one day and 3600000 ms one hour, so older is a day back, newer an hour
        // back, and tooOld 40 days back. The long literal keeps 40 * 86400000L in long arithmetic.
        Date older = new Date(System.currentTimeMillis() - 86400000L);
        Date newer = new Date(System.currentTimeMillis() - 3600000L);
        Date tooOld = new Date(System.currentTimeMillis() - 40 * 86400000L);
        s.addDeviceNumberHistorys(Arrays.asList(nh("nh1", "nhA", 3, older), nh("nh2", "nhB", 5, older),
                nh("nh3", "nhA", 4, newer), nh("nh4", "nhA", 9, tooOld)));
        // sums per createTime over the networks, within the last month, newest first
        List<Map<String, Object>> rows = s.queryByNetworkIdsAndTypeGroupByCreateTime(Arrays.asList("nhA", "nhB"), "1",
                "Switch");
        // nh4 lies outside the one-month window, which leaves two createTime groups: newer with
        // nh3 alone (4), and older with nh1 plus nh2 (3 + 5 = 8).
        assertEquals(2, rows.size());
        assertEquals(newer, rows.get(0).get("createTime"));
        assertEquals(4, ((Number) rows.get(0).get("count")).intValue());
        assertEquals(8, ((Number) rows.get(1).get("count")).intValue());
        // A null network list returns null rather than an empty list.
        assertNull(s.queryByNetworkIdsAndTypeGroupByCreateTime(null, "1", null));
        // From older up to now, nhA holds nh1 and nh3. nh4 lies before the start, which gives 2.
        assertEquals(2, s.queryDeviceDiscoveryNumberHistoryByNetworkIdAndDate("nhA", "1", older, new Date()).size());
        assertEquals(0L, s.removeByNetworkIds(Collections.emptyList()));
        // All four records belong to nhA or nhB, including the too-old nh4, so 4 are removed.
        assertEquals(4L, s.removeByNetworkIds(Arrays.asList("nhA", "nhB")));
    }

    @Test
    public void deviceNumberHistorySnapshotOfNetworks() {
        Device d = new Device();
        d.setId("nhDev1");
        d.setNetworkId("nhC");
        d.setDeviceRunType("1");
        d.setDeviceType("Switch");
        bean(DeviceDBService.class).createDevices(Arrays.asList(d));
        Network n = new Network();
        n.setNetworkId("nhC");
        DeviceNumberHistoryDBService s = bean(DeviceNumberHistoryDBService.class);
        // Snapshots the devices stored per network. nhDev1 is the only run-type "1" Switch in nhC,
        // so one row with count 1 is expected.
        s.addDeviceNumberHistoryToAllNetwork(Arrays.asList(n));
        List<Map<String, Object>> rows = s.queryByNetworkIdsAndTypeGroupByCreateTime(Arrays.asList("nhC"), "1", "Switch");
        assertEquals(1, rows.size());
        assertEquals(1, ((Number) rows.get(0).get("count")).intValue());
        assertTrue(s.removeByNetworkIds(Arrays.asList("nhC")) == 1L);
    }
}
