/*
 * Checks the wireless client and SSID services against the test store, along with the hourly,
 * daily and monthly client-count services. The first test loads an AC, cj-ac, with two APs
 * registered under the flags true and false, plus a standalone AP, cj-ap3. It then runs through
 * paging, counting, grouping, upsert and removal, and later assertions depend on the rows that
 * earlier steps leave behind. The second test uses rows of its own to check the unfiltered,
 * empty-list, literal-match and paging cases.
 */
package com.drarano.dview8.database.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.drarano.dview8.common.model.monitor.WirelessClient;
import com.drarano.dview8.common.model.monitor.WirelessClientDay;
import com.drarano.dview8.common.model.monitor.WirelessClientHour;
import com.drarano.dview8.common.model.monitor.WirelessClientMonth;
import com.drarano.dview8.common.model.monitor.WirelessSSID;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.wireless.APManagedDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientDayDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientHourDBService;
import com.drarano.dview8.database.service.wireless.WirelessClientMonthDBService;
import com.drarano.dview8.database.service.wireless.WirelessSSIDDBService;

public class WirelessClientDBServiceTest extends DataServerTestBase {

    private final APManagedDBService managed = bean(APManagedDBService.class);
    private final WirelessClientDBService client = bean(WirelessClientDBService.class);
    private final WirelessSSIDDBService ssid = bean(WirelessSSIDDBService.class);
    private final WirelessClientHourDBService hour = bean(WirelessClientHourDBService.class);
    private final WirelessClientDayDBService day = bean(WirelessClientDayDBService.class);
    private final WirelessClientMonthDBService month = bean(WirelessClientMonthDBService.class);

    /**
     * Builds an unsaved client stamped with the current time. deviceId and apId are set separately
     * because the queries below match on them separately.
     */
    private static WirelessClient client(String deviceId, String apId, String mac, String ssidName, String radio) {
        WirelessClient c = new WirelessClient();
        c.setDeviceId(deviceId);
        c.setApId(apId);
        c.setMac(mac);
        c.setSsid(ssidName);
        c.setRadioInterface(radio);
        c.setCreateTime(new Date());
        return c;
    }

    private static WirelessSSID ssid(String deviceId, String apId, String name, String mac, String state, String radioId) {
        WirelessSSID s = new WirelessSSID();
        s.setDeviceId(deviceId);
        s.setApId(apId);
        s.setSsidName(name);
        s.setSsidMac(mac);
        s.setSsidState(state);
        s.setRadioId(radioId);
        return s;
    }

    /**
     * Keeps the list's order, so these assertions also check the order the service returned.
     */
    private static List<String> macs(List<WirelessClient> list) {
        List<String> macs = new ArrayList<>();
        list.forEach(c -> macs.add(c.getMac()));
        return macs;
    }

    private static List<String> ssidMacs(List<WirelessSSID> list) {
        List<String> macs = new ArrayList<>();
        list.forEach(s -> macs.add(s.getSsidMac()));
        return macs;
    }

    @Test
    public void clientsAndSsidsJob() throws Exception {
        // The true flag on cj-ap1 and false on cj-ap2 is why the AC-level queries below return
        // only cj-ap1's rows.
        managed.adds(Arrays.asList(ManagedAPDBServiceTest.apManaged("cj-ac", "cj-ap1", true),
                ManagedAPDBServiceTest.apManaged("cj-ac", "cj-ap2", false)));
        client.adds(Arrays.asList(client("cj-ac", "cj-ap1", "cj:01", "corp", "wlan0"), client("cj-ac", "cj-ap2", "cj:02", "corp", "wlan0"),
                client("cj-ap3", "cj-ap3", "cj:03", "guest", "wlan1"), client("cj-ap3", "cj-ap3", "cj:04", "corp", "wlan0")));
        // an AC's clients count only on the APs it manages directly
        assertEquals(Arrays.asList("cj:01"), macs(client.queryClientByPage("cj-ac", null, null, null, null, null, 1, 10, null)));
        // The count follows the same rule as the page query: 1, not the 2 clients stored under
        // cj-ac.
        assertEquals(Long.valueOf(1), client.countClient("cj-ac", null, null, null, null, null));
        // Page 0 with size 0 is expected to return every match unpaged, and sorting mac descending
        // puts cj:04 before cj:03.
        assertEquals(Arrays.asList("cj:04", "cj:03"),
                macs(client.queryClientByPage(null, Arrays.asList("cj-ap3"), null, null, null, null, 0, 0, Collections.singletonMap("mac", "DESC"))));
        // 'UES' selects only cj:03, whose SSID 'guest' contains it once case is ignored; 'corp'
        // does not.
        assertEquals(Arrays.asList("cj:03"), macs(client.queryClient("cj-ap3", null, null, null, "UES")));
        // The cj-ap1 and cj-ap2 clients are stored under device cj-ac, so the total 1 + 1 + 2 = 4
        // is reached only by matching those ids as apId.
        assertEquals(Long.valueOf(4), client.countClientSumByDevIds(Arrays.asList("cj-ap1", "cj-ap2", "cj-ap3")));
        Map<String, Long> perAp = new HashMap<>();
        perAp.put("cj-ap1", 1L);
        perAp.put("cj-ap3", 2L);
        // The map is keyed by AP id: cj-ap1 has 1 client and cj-ap3 has 2.
        assertEquals(perAp, client.countClientByDeviceIds(Arrays.asList("cj-ap1", "cj-ap3")));
        assertEquals(0, client.queryClientByDeviceIds(Collections.emptyList()).size());
        // Looking up by device id applies no managed-AP filter, so cj-ap2's client comes back as
        // well.
        assertEquals(2, client.queryClientByDeviceId("cj-ac").size());
        // The largest count comes first: cj-ap3 with 2 clients is ahead of cj-ap1 with 1.
        assertEquals("cj-ap3", client.countClientByAp(Arrays.asList("cj-ap1", "cj-ap3")).get(0).get("apId"));

        ssid.adds(Arrays.asList(ssid("cj-ac", "cj-ap1", "corp", "00:AA:BB:01", "up", "1"), ssid("cj-ac", "cj-ap2", "corp", "00:AA:BB:02", "up", "1"),
                ssid("cj-ap3", "cj-ap3", "guest", "00:CC:01", "down", "2")));
        assertEquals(Arrays.asList("00:AA:BB:01"), ssidMacs(ssid.querySSIDByPage(Arrays.asList("cj-ac"), null, null, null, 1, 10, null)));
        // Lowercase 'aa:bb' finds 00:AA:BB:01. 00:AA:BB:02 sits on the false-flagged AP and
        // 00:CC:01 does not contain it, which gives 1.
        assertEquals(Long.valueOf(1), ssid.countSSID(Arrays.asList("cj-ac", "cj-ap3"), "aa:bb", null, null));
        assertEquals(Arrays.asList("00:CC:01"), ssidMacs(ssid.querySSID("cj-ap3", null, "GUE", Arrays.asList("down"))));
        // An empty id yields null, whereas a known id with no rows yields an empty list, as the
        // second test shows.
        assertNull(ssid.queryByDeviceId(""));
        WirelessSSID changed = ssid("cj-ac", "cj-ap1", "corp", "00:AA:BB:01", "down", "1");
        // The upsert matches on device id and SSID mac, so the cj-ap1 row is updated in place with
        // 1 row affected. The removal count of 2 further down depends on no duplicate being added.
        assertEquals(1, ssid.upsertByDevIdSsidMac(Arrays.asList(changed)));
        assertEquals("down", ssid.queryByAPId("cj-ap1").get(0).getSsidState());
        // The row is found by device id and SSID name; the null apId and mac play no part.
        assertEquals(1, ssid.removeByDevIdSsidName(Arrays.asList(ssid("cj-ap3", null, "guest", null, null, "2"))));
        assertEquals(2, ssid.removeByDeviceIds(Arrays.asList("cj-ac")));
        // 2 clients under cj-ac plus 2 under cj-ap3 makes 4.
        assertEquals(4, client.removeByDeviceIds(Arrays.asList("cj-ac", "cj-ap3")));

        hour.adds(Arrays.asList(clientHour("cj-ap1", 3, 1000), clientHour("cj-ap1", 5, 2000), clientHour("cj-ap2", 9, 2000)));
        // A null end leaves the range open, so both cj-ap1 rows at 1000 and 2000 ms match.
        assertEquals(2, hour.queryClientHoursByDeviceIdAndTime("cj-ap1", new Date(500), null).size());
        // With true the highest comes first. cj-ap2 averages 9 and cj-ap1 averages (3 + 5) / 2 =
        // 4, the devicesNum checked next.
        List<Map<String, Object>> top = hour.countClientTopN(Arrays.asList("cj-ap1", "cj-ap2"), 5, true, new Date(0), new Date(3000));
        assertEquals("cj-ap2", top.get(0).get("deviceId"));
        assertEquals(4.0, ((Number) top.get(1).get("devicesNum")).doubleValue(), 0.001);

        WirelessClientDay d1 = new WirelessClientDay();
        d1.setDeviceId("cj-ap1");
        d1.setAuthenticatedClientsCountAvg(3.5);
        d1.setCreateTime(new Date(1000));
        WirelessClientDay d2 = new WirelessClientDay();
        d2.setDeviceId("cj-ap1");
        d2.setAuthenticatedClientsCountAvg(7.0);
        d2.setCreateTime(new Date(2000));
        day.adds(Arrays.asList(d1, d2));
        assertEquals(2, day.queryClientDaysByDeviceIdAndTime("cj-ap1", null, null).size());
        // 7.0 is the larger and later of 3.5 and 7.0, not their mean of 5.25.
        assertEquals(7.0, ((Number) day.countDayWirlessTopN(Arrays.asList("cj-ap1"), 1, true, new Date(0), new Date(5000)).get(0)
                .get("devicesNum")).doubleValue(), 0.001);
        assertEquals(0, day.removeByDeviceIds(Collections.emptyList()));
        assertEquals(2, day.removeByDeviceIds(Arrays.asList("cj-ap1")));

        WirelessClientMonth m = new WirelessClientMonth();
        m.setDeviceId("cj-ap1");
        m.setAuthenticatedClientsCountAvg(2.0);
        m.setCreateTime(new Date(1000));
        month.adds(Arrays.asList(m));
        // Both bounds equal the row's time and the row is still returned, so the range includes
        // its ends.
        assertEquals(1, month.queryClientMonthsByDeviceIdAndTime("cj-ap1", new Date(1000), new Date(1000)).size());
    }

    private static WirelessClientHour clientHour(String deviceId, long count, long time) {
        WirelessClientHour h = new WirelessClientHour();
        h.setDeviceId(deviceId);
        h.setAuthenticatedClientsCount(count);
        h.setCreateTime(new Date(time));
        return h;
    }

    @Test
    public void clientAndSsidPagesWithoutFilters() {
        client.adds(Arrays.asList(client("cr-d1", "cr-ap1", "cr:01", "cr", "wlan0"), client("cr-d1", "cr-ap1", "cr:02", "cr", "wlan0")));
        ssid.adds(Arrays.asList(ssid("cr-d1", "cr-ap1", "cr", "cr:0a", "up", "1"), ssid("cr-d1", "cr-ap1", "cr", "cr:0b", "up", "2")));
        // no filter at all lists every client and SSID
        assertTrue(client.countClient(null, null, null, null, null, null) >= 2);
        // Only lower bounds are checked, because the store may still hold rows added by other
        // tests.
        assertTrue(client.queryClientByPage(null, null, null, null, null, null, 1, 1000, null).size() >= 2);
        assertTrue(ssid.countSSID(null, null, null, null) >= 2);
        assertTrue(ssid.querySSIDByPage(null, null, null, null, 1, 1000, null).size() >= 2);
        // an empty device list matches nothing, and a regex character in the mac is literal
        assertEquals(Long.valueOf(0), client.countClient(null, Collections.emptyList(), null, null, null, null));
        // As a pattern, '.' would match the ':' in cr:0a and cr:0b and give 2. The expected 0
        // shows the text 'cr.0' is compared literally.
        assertEquals(Long.valueOf(0), ssid.countSSID(Arrays.asList("cr-d1"), "cr.0", null, null));
        // paging skips whole pages
        assertEquals(Arrays.asList("cr:02"), macs(client.queryClientByPage("cr-d1", null, null, null, null, null, 2, 1, null)));
        // removal by AC and AP ids
        ssid.removeByAcIdAndApIds("cr-d1", Arrays.asList("cr-ap1"));
        // A known id with no rows gives an empty list, not the null that an empty id gave.
        assertEquals(0, ssid.queryByDeviceId("cr-d1").size());
    }
}
