/*
 * Tests the network and site database services against the shared test data server. Builder
 * methods create Network and Site records with chosen ids, times and discovery ranges. Each test
 * writes records, then reads them back through service queries to check filters, order, paging,
 * counts and null or empty input. The network test also stores a device through DeviceDBService to
 * check that renaming a network reaches the device's stored network name.
 */
package com.drarano.dview8.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.basic.Site;
import com.drarano.dview8.common.model.device.Device;
import com.drarano.dview8.common.model.network.Network;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.device.DeviceDBService;
import com.drarano.dview8.database.service.network.NetworkDBService;
import com.drarano.dview8.database.service.network.SiteDBService;

public class NetworkSiteDBServiceTest extends DataServerTestBase {

    /**
     * Field initialisers run when JUnit 4 builds the instance for each test method, so bean must
     * already work at construction time.
     */
    private final NetworkDBService networks = bean(NetworkDBService.class);
    private final SiteDBService sites = bean(SiteDBService.class);

    /**
     * The probe id is built as "np-" + siteId, so networks of one site share a probe; site ns1
     * gives "np-ns1", which the managed-count check queries. The discovery scope nests one range
     * as discoveryRanges → [{value: range}], and the page filters match against it.
     */
    static Network net(String id, String name, String siteId, String site, boolean autoManaged, long time, String range) {
        Network n = new Network();
        n.setNetworkId(id);
        n.setNetworkName(name);
        n.setSiteId(siteId);
        n.setSite(site);
        n.setAutoManaged(autoManaged);
        n.setProbeId("np-" + siteId);
        n.setUpdateTime(new Date(time));
        n.setDiscoveryScope(Collections.singletonMap("discoveryRanges",
                Collections.singletonList(Collections.singletonMap("value", range))));
        return n;
    }

    /**
     * Only id, org, name and create time are set; the create time orders the name lookup, which
     * puts st3 (3000) before st1 (1000).
     */
    static Site site(String id, String org, String name, long time) {
        Site s = new Site();
        s.setId(id);
        s.setOrgId(org);
        s.setName(name);
        s.setCreateTime(new Date(time));
        return s;
    }

    /**
     * Keeps the service's order so assertions can check ordering as well as membership.
     */
    private static List<String> ids(List<Network> list) {
        return list.stream().map(Network::getNetworkId).collect(Collectors.toList());
    }

    @Test
    public void networksAndTheirDevices() {
        // nn1 and nn2 belong to site ns1 and nn3 to ns2; only nn2 is not auto-managed.
        networks.createNetworks(Arrays.asList(net("nn1", "Lab East", "ns1", "Site A", true, 1000, "10.7.0.0/24"),
                net("nn2", "Lab West", "ns1", "Site A", false, 2000, "10.8.0.0/24"),
                net("nn3", "Core", "ns2", "Site B", true, 3000, "10.7.1.0/24")));
        DeviceDBService devices = bean(DeviceDBService.class);
        // The device sits on nn1 and carries the old network name, so the later rename can be seen
        // on it.
        Device device = DeviceDBServiceTest.dev("nd1", "nn1", "EE:01", "10.7.0.1", "n", "1", 1);
        device.setNetworkName("Lab East");
        devices.createDevices(Arrays.asList(device));
        // The partial map sets only taskId and leaves the rest of nn1 as stored.
        networks.modifyNetwork("nn1", Collections.singletonMap("taskId", "task-9"));

        Network renamed = networks.queryNetworkById("nn1");
        assertEquals("task-9", renamed.getTaskId());
        renamed.setNetworkName("Lab North");
        // The test expects this rename to also rewrite the network name held on nd1.
        networks.updateNetworkById("nn1", renamed);
        assertEquals("Lab North", networks.queryNetworkById("nn1").getNetworkName());
        assertEquals("Lab North", devices.queryDeviceById("nd1").getNetworkName());
        // nd1 is the only device stored in this test, and the probe of site ns1 reports it as one
        // managed device.
        assertEquals(1L, (long) devices.queryCountByProbeId("np-ns1").getManagedCount());

        assertEquals(Arrays.asList("nn1", "nn2"), networks.queryNetworkIdsBySiteId("ns1"));
        assertEquals("np-ns2", networks.queryProbeIdByNetworkId("nn3"));
        // The three networks span two distinct sites, ns1 and ns2, so the count is 2 rather than
        // 3.
        assertEquals(2L, (long) networks.countSiteByNetwork(Arrays.asList("nn1", "nn2", "nn3")));
        // An empty site id gives null, not an empty list.
        assertNull(networks.queryNetworkIdsBySiteId(""));
        // A blank id is accepted without error.
        networks.deleteNetworkById(" ");
        networks.deleteNetworkByIds(Arrays.asList("nn2"));
        // The deleted nn2 is simply missing from the result; no placeholder is returned.
        assertEquals(Arrays.asList("nn1", "nn3"), ids(networks.queryAllNetworksByNetworkIds(Arrays.asList("nn1", "nn2", "nn3"))));

        // the id argument names the network, and an update without a name is applied without failing
        Network unnamed = networks.queryNetworkById("nn3");
        unnamed.setNetworkName(null);
        networks.updateNetwork(unnamed);
        // With the id field cleared, only the id argument can pick the record.
        unnamed.setNetworkId(null);
        unnamed.setTaskId("task-3");
        networks.updateNetworkById("nn3", unnamed);
        assertEquals("task-3", networks.queryNetworkById("nn3").getTaskId());
        // The null name is written through rather than keeping the old name "Core".
        assertNull(networks.queryNetworkById("nn3").getNetworkName());
    }

    @Test
    public void networkPagesAndCountsShareFilters() {
        // pn2's name is lower-case, so the upper-case "BRANCH" filter shows that name matching
        // ignores case.
        networks.createNetworks(Arrays.asList(net("pn1", "Branch 1", "ps1", "North", true, 1000, "10.9.0.0/24"),
                net("pn2", "branch 2", "ps1", "North", true, 3000, "10.9.1.0/24"),
                net("pn3", "Branch 3", "ps2", "South", true, 2000, "10.9.2.0/24"),
                net("pn4", "Branch 4", "ps2", "South", false, 4000, "10.9.3.0/24")));
        List<String> readable = Arrays.asList("pn1", "pn2", "pn3", "pn4");

        // Filters keep pn1–pn3 (pn4 is not auto-managed). Newest update time comes first: pn2
        // (3000), pn3 (2000), pn1 (1000). Pages start at 1, so page 1 of size 2 is pn2, pn3.
        assertEquals(Arrays.asList("pn2", "pn3"), ids(networks.queryBySiteType(readable, null, "BRANCH", "10.9.", true, 1, 2)));
        // Page 2 of size 2 holds the remaining pn1.
        assertEquals(Arrays.asList("pn1"), ids(networks.queryBySiteType(readable, null, "BRANCH", "10.9.", true, 2, 2)));
        // The count applies the page's filters but not its paging: 3 matches.
        assertEquals(3L, (long) networks.countBySiteType(readable, null, "BRANCH", "10.9.", true));
        // "sou" matches site "South" by part and case. Only pn3's range starts with "10.9.2". A
        // null auto-managed flag adds no filter, and page 0 with size 0 returns all matches.
        assertEquals(Arrays.asList("pn3"), ids(networks.queryBySiteType(readable, "sou", null, "10.9.2", null, 0, 0)));
        assertEquals(1L, (long) networks.countBySiteType(readable, "sou", null, "10.9.2", null));
        // An empty readable list counts 0 instead of dropping the id filter.
        assertEquals(0L, (long) networks.countBySiteType(Arrays.asList(), null, null, null, null));
    }

    @Test
    public void sitesOfOrganisations() {
        // Two sites belong to o1 and one to o2, and the name "Main" is used in both orgs.
        for (Site s : Arrays.asList(site("st1", "o1", "Main", 1000), site("st2", "o1", "Annex", 2000),
                site("st3", "o2", "Main", 3000))) {
            sites.createSite(s);
        }
        assertEquals(2, sites.querySiteByOrgId("o1").size());
        // Name lookup is scoped by org, so "Main" in o2 finds st3, not st1.
        assertEquals("st3", sites.querySiteByName("o2", "Main").getId());
        assertEquals("st1", sites.querySiteIdByName("o1", "Main"));
        // A null org gives null instead of searching all orgs.
        assertNull(sites.querySiteByName(null, "Main"));
        // An empty org list gives null, not an empty list.
        assertNull(sites.querySiteIdByOrgIds(Arrays.asList()));
        assertEquals(Arrays.asList("st1", "st2"), sites.querySiteIdByOrgIds(Arrays.asList("o1")));
        assertEquals(Arrays.asList("st3", "st1"), sites.selectSiteNames(Arrays.asList("Main")).stream().map(Site::getId)
                .collect(Collectors.toList()));

        Site annex = sites.selectSiteById("st2");
        annex.setName("Annex 2");
        // updateSite writes the changed name, as the next read shows.
        sites.updateSite(annex);
        assertEquals("Annex 2", sites.selectSiteById("st2").getName());
        // Only st2 survives; selectSiteByIds then skips the removed ids.
        sites.removeSiteByIds(Arrays.asList("st1", "st3"));
        assertEquals(Arrays.asList("st2"), sites.selectSiteByIds(Arrays.asList("st1", "st2", "st3")).stream()
                .map(Site::getId).collect(Collectors.toList()));
    }
}
