/*
 * Tests three maintenance stores against the database set up by DataServerTestBase: CLI
 * connections keyed by id and user, VLAN profiles scoped by network and group, and quick configs.
 * Each test saves fixtures built by the static helpers, then reads, pages, updates and deletes
 * them through the service beans, checking counts, returned ids and their order. Every id carries
 * a per-test prefix such as clj-, pfj- or pfr- so that one test's filters do not match another
 * test's records. Steps within a test build on each other, so later assertions rely on the updates
 * and deletes made above them.
 */
package com.drarano.dview8.database.maintenance;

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

import com.drarano.dview8.common.model.maintenance.CliConnection;
import com.drarano.dview8.common.model.maintenance.Profile;
import com.drarano.dview8.common.model.maintenance.QuickConfig;
import com.drarano.dview8.common.model.maintenance.SiteHierarchy;
import com.drarano.dview8.common.utils.PageUtils;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.maintenance.CliConnectionDBService;
import com.drarano.dview8.database.service.maintenance.ProfileDBService;
import com.drarano.dview8.database.service.maintenance.QuickConfigDBService;

public class CliProfileQuickConfigTest extends DataServerTestBase {

    /**
     * Builds a connection with only its id and owning user set, which is all the queries below
     * match on.
     */
    private static CliConnection cli(String id, String user) {
        CliConnection c = new CliConnection();
        c.setCliId(id);
        c.setUserId(user);
        return c;
    }

    /**
     * The name is the id followed by " vlan profile", so the upper-case filter "VLAN" below
     * matching all three fixtures shows that name matching ignores case; the single template map
     * holds only the _id that template queries look for.
     */
    private static Profile profile(String id, String network, String group, String template, long time) {
        Profile p = new Profile();
        p.setProfileId(id);
        p.setName(id + " vlan profile");
        p.setNetworkId(network);
        p.setGroupId(group);
        p.setCreateTime(new Date(time));
        Map<String, Object> t = new HashMap<>();
        t.put("_id", template);
        p.setConfigTemplates(new ArrayList<>(Collections.singletonList(t)));
        return p;
    }

    /**
     * Keeps list order, so assertions on the result check sorting as well as membership.
     */
    private static List<String> ids(List<Profile> profiles) {
        List<String> ids = new ArrayList<>();
        profiles.forEach(p -> ids.add(p.getProfileId()));
        return ids;
    }

    @Test
    public void cliConnectionsProfilesAndQuickConfigsJob() {
        CliConnectionDBService clis = bean(CliConnectionDBService.class);
        clis.saveCliConnections(Arrays.asList(cli("clj-1", "clj-u1"), cli("clj-2", "clj-u1"), cli("clj-3", "clj-u2")));
        // Saving an empty list must be accepted and must change nothing.
        clis.saveCliConnections(Collections.emptyList());
        List<String> cliIds = new ArrayList<>();
        clis.queryByUserId("clj-u1").forEach(c -> cliIds.add(c.getCliId()));
        // Only clj-1 and clj-2 belong to clj-u1, and they come back in reverse of the order they
        // were saved.
        assertEquals(Arrays.asList("clj-2", "clj-1"), cliIds);
        assertEquals(0, clis.updateCliConnections(Collections.emptyList()));
        // An empty update reports 0; moving clj-3 to clj-u1 reports 1 and raises that user's count
        // to 3.
        assertEquals(1, clis.updateCliConnections(Collections.singletonList(cli("clj-3", "clj-u1"))));
        assertEquals(3, clis.queryByUserId("clj-u1").size());
        // The return value is the number of ids that matched, here both.
        assertEquals(2, clis.deleteCliConnections(Arrays.asList("clj-1", "clj-3")));
        assertNull(clis.queryById("clj-1"));

        ProfileDBService profiles = bean(ProfileDBService.class);
        profiles.saveProfiles(Arrays.asList(profile("pfj-1", "pfj-n1", "pfj-g1", "pfj-t1", 1000),
                profile("pfj-2", "pfj-n1", "pfj-g2", "pfj-t2", 2000), profile("pfj-3", "pfj-n2", "pfj-g1", "pfj-t1", 3000)));
        SiteHierarchy network1 = new SiteHierarchy();
        network1.setNetworkId("pfj-n1");
        SiteHierarchy group1 = new SiteHierarchy();
        group1.setNetworkId("pfj-n2");
        group1.setGroupId("pfj-g1");
        Profile byName = new Profile();
        byName.setName("VLAN");
        // The first entry takes all of network pfj-n1 and the second only group pfj-g1 of pfj-n2,
        // so all three profiles match and the total is 3, while page 1 of size 2 holds the two
        // highest create times: pfj-3 (3000) and then pfj-2 (2000).
        PageUtils<Profile> page = profiles.pageProfile(byName, Arrays.asList(network1, group1), 1, 2, null);
        assertEquals(3, page.getTotal());
        assertEquals(Arrays.asList("pfj-3", "pfj-2"), ids(page.getContent()));
        // pages leave the templates out; a profile read by id has them
        assertNull(page.getContent().get(0).getConfigTemplates());
        assertEquals("pfj-t1", profiles.queryProfileById("pfj-1").getConfigTemplates().get(0).get("_id"));
        // Both profiles that reference template pfj-t1 are returned, in the order they were saved.
        assertEquals(Arrays.asList("pfj-1", "pfj-3"), ids(profiles.queryProfilesByTemplateIds(Arrays.asList("pfj-t1"))));
        // Only pfj-2 lies in network pfj-n1 and group pfj-g2; the null and empty arguments do not
        // narrow the result.
        assertEquals(Arrays.asList("pfj-2"), ids(profiles.queryProfileBy(null, "pfj-n1", "pfj-g2", "")));

        // The map's fields are written to profiles of network pfj-n1, so pfj-2 now carries the
        // network name.
        profiles.updateProfiles(Collections.singletonMap("networkName", "Campus"), "pfj-n1");
        assertEquals("Campus", profiles.queryProfileById("pfj-2").getNetworkName());
        assertEquals(0, profiles.deleteByNetworkIds(Collections.emptyList()));
        // Both pfj-n1 profiles go, leaving pfj-3 as the only profile in group pfj-g1 for the next
        // query.
        assertEquals(2, profiles.deleteByNetworkIds(Arrays.asList("pfj-n1")));
        assertEquals(Arrays.asList("pfj-3"), ids(profiles.queryProfileProBy("", "pfj-g1", null, "name")));

        QuickConfigDBService quickConfigs = bean(QuickConfigDBService.class);
        QuickConfig q1 = new QuickConfig();
        q1.setQuickConfigId("qcj-1");
        QuickConfig q2 = new QuickConfig();
        q2.setQuickConfigId("qcj-2");
        quickConfigs.saveQuickConfigs(Arrays.asList(q1, q2));
        // An empty save is a no-op, so the two quick configs saved above stay as they are.
        quickConfigs.saveQuickConfigs(Collections.emptyList());
        assertEquals("qcj-2", quickConfigs.queryQuickConfigById("qcj-2").getQuickConfigId());
        // Deleting one quick config leaves the other readable.
        quickConfigs.deleteQuickConfig("qcj-2");
        assertNull(quickConfigs.queryQuickConfigById("qcj-2"));
        assertEquals("qcj-1", quickConfigs.queryQuickConfigById("qcj-1").getQuickConfigId());
    }

    @Test
    public void profileRangeSortAndMigrationRemovalRules() {
        ProfileDBService profiles = bean(ProfileDBService.class);
        // The id follows the 000000-...-000000 pattern, so removeMigrationData below deletes this
        // profile and keeps pfr-2.
        Profile early = profile("000000-pfr-1-000000", "pfr-n", "pfr-g", "pfr-t", 1000);
        early.setUpdateTime(new Date(1000));
        Profile late = profile("pfr-2", "pfr-n", "pfr-g", "pfr-t", 2000);
        late.setUpdateTime(new Date(2000));
        profiles.saveProfiles(Arrays.asList(early, late));
        SiteHierarchy network = new SiteHierarchy();
        network.setNetworkId("pfr-n");
        Map<String, Object> range = new HashMap<>();
        // Only profiles updated after 1500 ms qualify, so the one updated at 1000 ms drops out.
        range.put("updateTimeFrom", new Date(1500));
        assertEquals(Arrays.asList("pfr-2"), ids(profiles.pageProfile(new Profile(), Collections.singletonList(network), null, null, range).getContent()));
        range.clear();
        // clear() drops the time bound; sorting createTime ascending puts 1000 before 2000, and
        // page -1 with size 0 still returns every match rather than an empty page.
        range.put("sorts", Collections.singletonMap("createTime", "asc"));
        assertEquals(Arrays.asList("000000-pfr-1-000000", "pfr-2"),
                ids(profiles.pageProfile(new Profile(), Collections.singletonList(network), -1, 0, range).getContent()));
        // An upper bound of 500 ms excludes both records; an empty result carries total 0 and null
        // content, not an empty list.
        range.put("updateTimeTo", new Date(500));
        PageUtils<Profile> none = profiles.pageProfile(new Profile(), Collections.singletonList(network), 1, 10, range);
        assertEquals(0, none.getTotal());
        assertNull(none.getContent());

        // migrated records carry ids 000000-...-000000 and only those are removed
        profiles.removeMigrationData();
        // Only the non-migrated pfr-2 is left in network pfr-n.
        assertEquals(Arrays.asList("pfr-2"), ids(profiles.queryProfileProBy("pfr-n", null, null)));
        CliConnectionDBService clis = bean(CliConnectionDBService.class);
        clis.saveCliConnections(Collections.singletonList(cli("clr-1", "clr-u")));
        // A blank user id still returns saved connections; the count may include connections
        // stored by other tests, so only a lower bound is checked.
        assertTrue(clis.queryByUserId(" ").size() >= 1);
    }
}
