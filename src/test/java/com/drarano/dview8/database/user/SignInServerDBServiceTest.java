/*
 * Tests three sign-in server settings services: active directory, OpenID and Radius. Each test
 * builds rows with a local helper, writes them, and then asserts in order, so later checks read
 * the state left by earlier updates and removals. Active directory rows are scoped by orgId and
 * matched on server, port and domain. OpenID rows are found by URL and by whether a user is bound.
 * Radius rows are grouped by orgId. Ids and orgIds carry per-test prefixes, so each test's queries
 * only return its own rows.
 */
package com.drarano.dview8.database.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.user.ActiveDirectory;
import com.drarano.dview8.common.model.user.OpenID;
import com.drarano.dview8.common.model.user.Radius;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.user.ActiveDirectoryDBService;
import com.drarano.dview8.database.service.user.OpenIDDBService;
import com.drarano.dview8.database.service.user.RadiusDBService;

public class SignInServerDBServiceTest extends DataServerTestBase {

    /**
     * ipAlias matters because the page sorted on "server" comes back in ipAlias order.
     */
    private static ActiveDirectory ad(String id, String org, String server, Integer port, String domain, String alias) {
        ActiveDirectory a = new ActiveDirectory();
        a.setId(id);
        a.setOrgId(org);
        a.setServer(server);
        a.setPort(port);
        a.setDomain(domain);
        a.setIpAlias(alias);
        return a;
    }

    private static List<String> adIds(List<ActiveDirectory> list) {
        return list.stream().map(ActiveDirectory::getId).collect(Collectors.toList());
    }

    /**
     * The provider is derived from the id; a userId that is null, set or empty decides whether
     * queryByUser lists the row.
     */
    private static OpenID openID(String id, String url, String userId) {
        OpenID o = new OpenID();
        o.setId(id);
        o.setUrl(url);
        o.setProvider("provider-" + id);
        o.setUserId(userId);
        return o;
    }

    private static Radius radius(String id, String org) {
        Radius r = new Radius();
        r.setId(id);
        r.setOrgId(org);
        return r;
    }

    @Test
    public void activeDirectorySettingsAreStoredQueriedAndRemoved() {
        ActiveDirectoryDBService service = bean(ActiveDirectoryDBService.class);
        service.createActiveDirectory(ad("ad1-a", "org-ad1", "dc1.ad1.example", 389, "ad1.example", "b"));
        service.createActiveDirectory(ad("ad1-b", "org-ad1", "dc2.ad1.example", 636, "ad1.example", "a"));
        // ad1-c repeats ad1-a's server, port and domain in another org, so the org argument alone
        // picks between them.
        service.createActiveDirectory(ad("ad1-c", "org-ad1b", "dc1.ad1.example", 389, "ad1.example", "c"));

        assertEquals("ad1-c", service.queryActiveDirectory("org-ad1b", "dc1.ad1.example", 389, "ad1.example").getId());
        // No org-ad1 row has this server on port 636, so the lookup is null.
        assertNull(service.queryActiveDirectory("org-ad1", "dc1.ad1.example", 636, null));
        assertEquals(Arrays.asList("ad1-a", "ad1-b"), adIds(service.queryAll("org-ad1")));
        // An empty orgId yields null instead of a list.
        assertNull(service.queryAll(""));

        // The update is applied by id, and the new server is visible through queryById.
        ActiveDirectory moved = ad("ad1-a", "org-ad1", "dc9.ad1.example", 389, "ad1.example", "b");
        service.updateActiveDirectory(moved);
        assertEquals("dc9.ad1.example", service.queryById("ad1-a").getServer());

        // The batch spans two orgs; in org-ad1 only ad1-b survives.
        service.removeActiveDirectoryByIds(Arrays.asList("ad1-a", "ad1-c"));
        assertEquals(Arrays.asList("ad1-b"), adIds(service.queryAll("org-ad1")));
        assertNull(service.queryById("ad1-c"));
    }

    @Test
    public void activeDirectoryPagesFilterBySubstringAndSortServerByAlias() {
        ActiveDirectoryDBService service = bean(ActiveDirectoryDBService.class);
        // The aliases y, x, z do not follow id order, and one server name is upper case, so the
        // assertions can tell sort keys and case handling apart.
        service.createActiveDirectory(ad("ad2-a", "org-ad2", "DC1.ad2.example", 389, "ad2.example", "y"));
        service.createActiveDirectory(ad("ad2-b", "org-ad2", "dc2.ad2.example", 636, "ad2.example", "x"));
        service.createActiveDirectory(ad("ad2-c", "org-ad2", "dc3.ad2.example", 389, "other.example", "z"));

        // Page 0 with size 0 returns every row; with no sort map the order is c, b, a, the reverse
        // of insertion.
        assertEquals(Arrays.asList("ad2-c", "ad2-b", "ad2-a"),
                adIds(service.queryActiveDirectory("org-ad2", null, null, null, 0, 0, null)));
        // Page 2 of size 1 is the second row of that order, ad2-b, so pages are numbered from 1.
        assertEquals(Arrays.asList("ad2-b"),
                adIds(service.queryActiveDirectory("org-ad2", null, null, null, 2, 1, null)));
        Map<String, String> byServer = new HashMap<>();
        byServer.put("server", "asc");
        // "dc" matches the upper-case DC1 server too, so the server filter ignores case. "AD2."
        // keeps the two rows whose domain holds it and drops ad2-c. Sorting by server ascending
        // then yields alias x before y, so b comes before a.
        assertEquals(Arrays.asList("ad2-b", "ad2-a"),
                adIds(service.queryActiveDirectory("org-ad2", "dc", null, "AD2.", 1, 10, byServer)));
        // The count with the same filters agrees with the page: 2.
        assertEquals(Long.valueOf(2), service.countActiveDirectory("org-ad2", "dc", null, "AD2."));
        // The dot in "dc." is taken literally; as a wildcard it would have matched dc1 and dc2, so
        // the count is 0.
        assertEquals(Long.valueOf(0), service.countActiveDirectory("org-ad2", "dc.", null, null));
        // Empty strings act as no filter, so all three rows of the org are counted.
        assertEquals(Long.valueOf(3), service.countActiveDirectory("org-ad2", "", null, ""));
    }

    @Test
    public void openIDSettingsAreStoredFoundByUrlAndRemoved() {
        OpenIDDBService service = bean(OpenIDDBService.class);
        // userId is null, set and empty across the three rows; only the set one counts as bound
        // below.
        service.create(openID("oi1-a", "https://a.oi1.example", null));
        service.create(openID("oi1-b", "https://b.oi1.example", "user-oi1"));
        service.create(openID("oi1-c", "https://c.oi1.example", ""));

        assertEquals("oi1-b", service.queryByUrl("https://b.oi1.example").getId());
        // An empty URL returns null.
        assertNull(service.queryByUrl(""));
        // queryByUser lists unbound rows and treats a null and an empty userId alike; containsAll
        // allows rows from other tests.
        List<String> free = service.queryByUser().stream().map(OpenID::getId).collect(Collectors.toList());
        assertTrue(free.containsAll(Arrays.asList("oi1-a", "oi1-c")));
        assertTrue(!free.contains("oi1-b"));

        // After modify, url and logo change and provider becomes null, but userId keeps its old
        // value, so this update does not rewrite userId.
        OpenID changed = openID("oi1-b", "https://b2.oi1.example", "user-other");
        changed.setLogo("logo-b");
        changed.setProvider(null);
        service.modify(changed);
        OpenID b = service.queryById("oi1-b");
        assertEquals(Arrays.asList("https://b2.oi1.example", "logo-b", "user-oi1", null),
                Arrays.asList(b.getUrl(), b.getLogo(), b.getUserId(), b.getProvider()));

        service.removeById("oi1-a");
        assertNull(service.queryById("oi1-a"));
        // This row is created just before removeMigrationData, which returns true and removes it
        // while oi1-c remains.
        service.create(openID("000000-oi1-000000", "https://m.oi1.example", null));
        assertTrue(service.removeMigrationData());
        assertNull(service.queryById("000000-oi1-000000"));
        assertEquals("oi1-c", service.queryById("oi1-c").getId());
    }

    @Test
    public void radiusSettingsAreStoredPerOrganizationAndRemoved() {
        RadiusDBService service = bean(RadiusDBService.class);
        // Batch and single creates are mixed; ra1-d is placed in a third org.
        service.batchCreateRadius(Arrays.asList(radius("ra1-a", "org-ra1"), radius("ra1-b", "org-ra1"),
                radius("ra1-c", "org-ra1b")));
        service.createRadius(radius("ra1-d", "org-ra1c"));

        assertEquals(2, service.queryAll("org-ra1").size());
        // An empty orgId yields null, not a list.
        assertNull(service.queryAll(""));

        // Both the single and the batch update move a row by rewriting its orgId, so org-ra1b ends
        // up holding b, c and d in that order.
        service.updateRadius(radius("ra1-b", "org-ra1b"));
        service.batchUpdateRadius(Arrays.asList(radius("ra1-d", "org-ra1b")));
        List<String> moved = new ArrayList<>();
        service.queryAll("org-ra1b").forEach(r -> moved.add(r.getId()));
        assertEquals(Arrays.asList("ra1-b", "ra1-c", "ra1-d"), moved);

        // Neither the empty-org call nor the removal of org-ra1b touches ra1-a in org-ra1.
        service.removeRadiusByOrgId("");
        service.removeRadiusByOrgId("org-ra1b");
        // An org with no rows lists as an empty list, unlike the null returned for an empty orgId.
        assertEquals(Collections.emptyList(), service.queryAll("org-ra1b"));
        assertEquals("ra1-a", service.queryById("ra1-a").getId());
        service.createRadius(radius("ra1-e", "org-ra1"));
        service.removeRadiusById("ra1-a");
        // The unknown ra1-none is ignored; together with the previous call this leaves org-ra1
        // empty.
        service.removeRadiusByIds(Arrays.asList("ra1-e", "ra1-none"));
        assertEquals(Collections.emptyList(), service.queryAll("org-ra1"));
    }
}
