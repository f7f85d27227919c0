/*
 * Tests four settings services: syslog forwarding, trap forwarding, account credentials and REST
 * API keys. Each test creates records under its own id prefix, queries, updates and deletes them,
 * and checks order, filters and null or empty input. The ids helper keeps only ids with the test's
 * prefix, so other records in the shared store do not upset order checks. One test inserts user
 * documents through MongoTemplate to feed the key page's join on active users and removes them in
 * a finally block.
 */
package com.drarano.dview8.database.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.collections4.map.LinkedMap;
import org.bson.Document;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

import com.drarano.dview8.common.model.basic.ForwardSyslog;
import com.drarano.dview8.common.model.basic.ForwardTrap;
import com.drarano.dview8.common.model.basic.RestApiKey;
import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.settings.AccountCreditDBService;
import com.drarano.dview8.database.service.settings.ForwardSyslogDBService;
import com.drarano.dview8.database.service.settings.ForwardTrapDBService;
import com.drarano.dview8.database.service.settings.RestApiKeyDBService;

public class ForwardCreditKeyTest extends DataServerTestBase {

    /**
     * Keeps the service's order and drops ids without the prefix; ids must be non-null or
     * startsWith throws.
     */
    private static <T> List<String> ids(List<T> list, Function<T, String> id, String prefix) {
        List<String> ids = new ArrayList<>();
        list.stream().map(id).filter(i -> i.startsWith(prefix)).forEach(ids::add);
        return ids;
    }

    /**
     * Host and port are nullable so a probe can leave either one open.
     */
    private static ForwardSyslog syslog(String id, String host, Integer port, long time) {
        ForwardSyslog s = new ForwardSyslog();
        s.setForwardSyslogId(id);
        s.setDestinationHost(host);
        s.setDestinationPort(port);
        s.setUpdateTime(new Date(time));
        return s;
    }

    @Test
    public void syslogForwardingRules() {
        ForwardSyslogDBService service = bean(ForwardSyslogDBService.class);
        // fs-1 and fs-2 share a host, and fs-1 and fs-3 share port 514.
        service.createForwardSyslogs(Arrays.asList(syslog("fs-1", "10.9.0.1", 514, 1000L),
                syslog("fs-2", "10.9.0.1", 515, 3000L), syslog("fs-3", "10.9.0.2", 514, 2000L)));
        // An empty list is accepted without error.
        service.createForwardSyslogs(Collections.emptyList());
        Function<ForwardSyslog, String> id = ForwardSyslog::getForwardSyslogId;

        // queryAll puts the newest update time first: fs-2 (3000), fs-3 (2000), fs-1 (1000).
        assertEquals(Arrays.asList("fs-2", "fs-3", "fs-1"), ids(service.queryAll(), id, "fs-"));
        assertEquals(Arrays.asList("fs-1", "fs-2"), ids(service.queryAllByPortAndHost(syslog(null, "10.9.0.1", null, 0L)), id, "fs-"));
        assertEquals(Arrays.asList("fs-1"), ids(service.queryAllByPortAndHost(syslog(null, "10.9.0.1", 514, 0L)), id, "fs-"));
        // A probe with neither host nor port gives null rather than every rule.
        assertNull(service.queryAllByPortAndHost(new ForwardSyslog()));

        service.updateForwardSyslog(syslog("fs-1", "10.9.0.7", 514, 4000L));
        // The batch update changes port and host like the single one.
        service.updateForwardSyslogs(Collections.singletonList(syslog("fs-3", "10.9.0.8", 600, 5000L)));
        assertEquals("10.9.0.7", service.queryForwardSyslogById("fs-1").getDestinationHost());
        assertEquals(Integer.valueOf(600), service.queryForwardSyslogById("fs-3").getDestinationPort());
        service.deleteForwardSyslogs(Arrays.asList("fs-1", "fs-2"));
        // An empty id is accepted without error.
        service.deleteForwardSyslogById("");
        service.deleteForwardSyslogById("fs-3");
        assertEquals(Collections.emptyList(), ids(service.queryAll(), id, "fs-"));
        // A null id gives null.
        assertNull(service.queryForwardSyslogById(null));
    }

    private static ForwardTrap trap(String id, String host, Integer port, long time) {
        ForwardTrap t = new ForwardTrap();
        t.setForwardTrapId(id);
        t.setDestinationHost(host);
        t.setDestinationPort(port);
        t.setUpdateTime(new Date(time));
        return t;
    }

    @Test
    public void trapForwardingRules() {
        ForwardTrapDBService service = bean(ForwardTrapDBService.class);
        service.createForwardTraps(Arrays.asList(trap("ft-1", "10.9.1.1", 162, 1000L), trap("ft-2", "10.9.1.2", 162, 2000L)));
        // A null list is accepted without error.
        service.createForwardTraps(null);
        Function<ForwardTrap, String> id = ForwardTrap::getForwardTrapId;

        assertEquals(Arrays.asList("ft-2", "ft-1"), ids(service.queryAll(), id, "ft-"));
        // A null host leaves the host open, so both rules on port 162 match.
        assertEquals(Arrays.asList("ft-1", "ft-2"), ids(service.queryAllByPortAndHost(trap(null, null, 162, 0L)), id, "ft-"));
        // A null probe gives null.
        assertNull(service.queryAllByPortAndHost(null));
        service.updateForwardTrap(trap("ft-1", "10.9.1.9", 1162, 3000L));
        // The update also writes update time: ft-2 drops to 500 below ft-1's 3000, so the
        // newest-first order flips to ft-1, ft-2.
        service.updateForwardTraps(Collections.singletonList(trap("ft-2", "10.9.1.8", 162, 500L)));
        assertEquals(Arrays.asList("ft-1", "ft-2"), ids(service.queryAll(), id, "ft-"));
        assertEquals("10.9.1.9", service.queryForwardTrapById("ft-1").getDestinationHost());
        service.deleteForwardTraps(Collections.singletonList("ft-1"));
        service.deleteForwardTrapById("ft-2");
        // An empty id list is accepted without error.
        service.deleteForwardTraps(Collections.emptyList());
        assertNull(service.queryForwardTrapById("ft-1"));
        assertNull(service.queryForwardTrapById("ft-2"));
    }

    /**
     * Domain and description are the same for every entry, so the page filters on them keep all
     * entries.
     */
    private static AccountCredit credit(String id, String name, String type, String userId, Boolean shard, long time) {
        AccountCredit c = new AccountCredit();
        c.setId(id);
        c.setName(name);
        c.setType(type);
        c.setUserId(userId);
        c.setShard(shard);
        c.setDomain("corp.example");
        c.setDescription("ac credit");
        c.setUpdateTime(new Date(time));
        return c;
    }

    @Test
    public void accountCredentials() {
        AccountCreditDBService service = bean(AccountCreditDBService.class);
        // ac-1 and ac-3 share the name "ac-ssh" with types SSH and WMI; ac-2 is owned by
        // "PublicID".
        service.addAccountCredit(credit("ac-1", "ac-ssh", "SSH", "ac-user", true, 1000L));
        service.addAccountCredit(credit("ac-2", "ac-telnet", "Telnet", "PublicID", false, 2000L));
        service.addAccountCredit(credit("ac-3", "ac-ssh", "WMI", "ac-other", false, 3000L));
        Function<AccountCredit, String> id = AccountCredit::getId;

        // Telnet and SSH share names; other types match as text
        assertEquals("ac-1", service.queryAccountCreditByName("ac-ssh", "Telnet"));
        // "wm" finds the WMI entry by part and case.
        assertEquals("ac-3", service.queryAccountCreditByName("ac-ssh", "wm"));
        // A name with no match gives an empty string, not null.
        assertEquals("", service.queryAccountCreditByName("ac-none", "SSH"));
        assertEquals("ac-2", service.queryAccountCreditById("ac-2", "Telnet").getId());
        // Lookup by id checks the type exactly: the Telnet entry is not found as SSH, unlike the
        // name lookup.
        assertNull(service.queryAccountCreditById("ac-2", "SSH"));

        // a user also sees the PublicID entries; empty filters are dropped
        assertEquals(Arrays.asList("ac-1", "ac-2"), ids(service.listAccountCredits("", "ac-user"), id, "ac-"));
        // The trailing "type" selects the returned fields, so name stays unset.
        AccountCredit typeOnly = service.listAccountCredits("WMI", null, "type").stream()
                .filter(c -> c.getId().equals("ac-3")).findFirst().get();
        assertNull(typeOnly.getName());

        AccountCredit changed = credit("ac-1", "ac-ssh2", "SSH", "ac-user", true, 4000L);
        service.updateAccountCredits(changed);
        // A null type drops the type check, and the update wrote the new name.
        assertEquals("ac-ssh2", service.queryAccountCreditById("ac-1", null).getName());
        service.removeAccountCredits(Arrays.asList("ac-1", "ac-2", "ac-3"));
        // After removal nothing matches "ac-".
        assertEquals(0, service.countAccountCredit("ac-", null, null, null, null, null));
    }

    @Test
    public void accountCredentialPagesAndCountsShareTheirFilters() {
        AccountCreditDBService service = bean(AccountCreditDBService.class);
        // acp-4 is WMI, acp-5 belongs to another user, and acp-2 is owned by "PublicID".
        service.addAccountCredit(credit("acp-1", "acp (a)", "SSH", "acp-user", true, 1000L));
        service.addAccountCredit(credit("acp-2", "acp (b)", "Telnet", "PublicID", true, 3000L));
        service.addAccountCredit(credit("acp-3", "acp (c)", "SSH", "acp-user", false, 2000L));
        service.addAccountCredit(credit("acp-4", "acp (d)", "WMI", "acp-user", true, 4000L));
        service.addAccountCredit(credit("acp-5", "acp (e)", "SSH", "acp-stranger", true, 5000L));
        Function<AccountCredit, String> id = AccountCredit::getId;

        // "all" means Telnet and SSH only; newest first when no sort is given
        assertEquals(Arrays.asList("acp-2", "acp-3", "acp-1"),
                ids(service.listAccountCreditsByPage("acp (", "all", null, null, null, "acp-user", null, null, null), id, "acp-"));
        // The count uses the page filters: acp-1, acp-2 and acp-3, while the WMI entry and the
        // other user's entry are left out.
        assertEquals(3, service.countAccountCredit("acp (", "all", null, null, null, "acp-user"));
        // LinkedMap keeps insertion order, so shard sorts before updateTime; direction words match
        // in either case.
        LinkedMap<String, String> sort = new LinkedMap<>();
        sort.put("shard", "DESC");
        sort.put("updateTime", "asc");
        // The "(" in the filter matches literally and "ACP (" ignores case. Shard descending then
        // time ascending orders acp-1 (1000), acp-2 (3000), acp-3; page 1 of size 2 gives the
        // first two.
        assertEquals(Arrays.asList("acp-1", "acp-2"),
                ids(service.listAccountCreditsByPage("ACP (", "all", "corp", null, "AC", "acp-user", 1, 2, sort), id, "acp-"));
        // Page 2 of size 2 holds the last one, acp-3.
        assertEquals(Arrays.asList("acp-3"),
                ids(service.listAccountCreditsByPage("acp (", "all", null, null, null, "acp-user", 2, 2, sort), id, "acp-"));
        // "ss" matches SSH by part. Shard true drops acp-3, and with no user filter the other
        // user's acp-5 appears. Page 0 with no size lists everything: acp-1 (1000), acp-5 (5000).
        assertEquals(Arrays.asList("acp-1", "acp-5"),
                ids(service.listAccountCreditsByPage("acp (", "ss", null, true, null, null, 0, null, sort), id, "acp-"));
        // The count keeps the same filters: 2.
        assertEquals(2, service.countAccountCredit("acp (", "ss", null, true, null, null));
        service.removeAccountCredits(Arrays.asList("acp-1", "acp-2", "acp-3", "acp-4", "acp-5"));
    }

    /**
     * The stored key is "secret-" + id, so checkKey and the key lookup can rebuild it from the id.
     */
    private static RestApiKey key(String id, String name, String userId, String createBy) {
        RestApiKey k = new RestApiKey();
        k.setRestKeyId(id);
        k.setName(name);
        k.setKey("secret-" + id);
        k.setUserId(userId);
        k.setCreateBy(createBy);
        k.setStatus(1);
        k.setUpdateTime(new Date());
        return k;
    }

    @Test
    public void restApiKeys() throws Exception {
        RestApiKeyDBService service = bean(RestApiKeyDBService.class);
        // One key is created singly and two in a batch.
        service.createRestApiKey(key("rk-1", "rk-app", "rk-user", "rk-admin"));
        service.createRestApiKeys(Arrays.asList(key("rk-2", "rk-tool", "rk-user", "rk-admin"),
                key("000000-rk-000000", "rk-old", "000000-rk-000000", "rk-admin")));
        // A null key is accepted without error.
        service.createRestApiKey(null);

        assertTrue(service.checkKey("secret-rk-1"));
        assertFalse(service.checkKey("secret-rk-none"));
        // An empty key is rejected rather than matched.
        assertFalse(service.checkKey(""));
        assertEquals("rk-2", service.queryRestApiKeyBykey("secret-rk-2").getRestKeyId());
        assertEquals("rk-1", service.selectRestApiKeyByName("rk-app").getRestKeyId());
        assertNull(service.selectRestApiKeyByName(""));
        // The "name" projection leaves the key value unset on each result.
        List<RestApiKey> names = service.queryRestApiKeyByUserId("rk-user", "name");
        assertEquals(2, names.size());
        assertNull(names.get(0).getKey());
        // An empty user id gives null.
        assertNull(service.queryRestApiKeyByUserId(""));

        assertTrue(service.modifyRestApiKeyStatus("rk-1", 0));
        // A null status returns false and leaves the stored status at 0.
        assertFalse(service.modifyRestApiKeyStatus("rk-1", null));
        assertEquals(Integer.valueOf(0), service.queryRestApiKeyById("rk-1").getStatus());
        RestApiKey renamed = key("rk-1", "rk-app2", "rk-user", "rk-admin");
        service.updateRestApiKey(renamed);
        assertEquals("rk-app2", service.queryRestApiKeyById("rk-1").getName());

        // Removes the entry whose id and user id are "000000-rk-000000" and reports true.
        assertTrue(service.removeMigrationData());
        assertNull(service.queryRestApiKeyById("000000-rk-000000"));
        service.deleteRestApiKey("rk-1");
        service.deleteRestApiKeys(Collections.emptyList());
        // Removing by user id deletes rk-2, which no earlier step touched.
        service.removeRestApiKeyByUserIds(Collections.singletonList("rk-user"));
        assertNull(service.queryRestApiKeyById("rk-1"));
        assertNull(service.queryRestApiKeyById("rk-2"));
    }

    @Test
    public void restApiKeyPagesJoinActiveUsers() {
        // Users rkp-u1 and rkp-u2 have status 1 and rkp-u3 status 0; rkp-u2 holds two privileges.
        MongoTemplate template = bean(MongoTemplate.class);
        List<Document> users = Arrays.asList(
                new Document("_id", "rkp-u1").append("status", 1).append("privilege", Arrays.asList(new Document("roleId", "r1"))),
                new Document("_id", "rkp-u2").append("status", 1)
                        .append("privilege", Arrays.asList(new Document("roleId", "r1"), new Document("roleId", "r2"))),
                new Document("_id", "rkp-u3").append("status", 0).append("privilege", Arrays.asList(new Document("roleId", "r1"))));
        template.getCollection("DView8_User").insertMany(users);
        // The finally block removes the inserted users so later tests do not see them.
        try {
            RestApiKeyDBService service = bean(RestApiKeyDBService.class);
            // rkp-4's user is inactive and rkp-5's user does not exist; rkp-3's name has an "x"
            // where the others have ".", and the creator names differ only in case.
            service.createRestApiKeys(Arrays.asList(key("rkp-1", "rkp.a", "rkp-u1", "Alice"), key("rkp-2", "rkp.b", "rkp-u2", "Bob"),
                    key("rkp-3", "rkpxc", "rkp-u1", "alice"), key("rkp-4", "rkp.d", "rkp-u3", "Alice"),
                    key("rkp-5", "rkp.e", "rkp-nobody", "Alice")));
            List<String> userIds = Arrays.asList("rkp-u1", "rkp-u2", "rkp-u3", "rkp-nobody");
            Function<RestApiKey, String> id = RestApiKey::getRestKeyId;

            // "." is literal; a key appears once, however many privileges its active user has
            LinkedMap<String, String> sort = new LinkedMap<>();
            // Sorting by name ascending orders "rkp.a", "rkp.b", "rkpxc", since "." sorts before
            // "x".
            sort.put("name", "ASC");
            // The literal "." excludes rkpxc; rkp-4 and rkp-5 drop out through their users; rkp-2
            // appears once despite two privileges.
            assertEquals(Arrays.asList("rkp-1", "rkp-2"), ids(service.queryRestApiKey(userIds, "RKP.", null, 1, 10, sort), id, "rkp-"));
            assertEquals(2, service.countRestApiKey(userIds, "RKP.", null));
            // Without the dot three keys match; page 2 of size 2 holds only rkp-3.
            assertEquals(Arrays.asList("rkp-3"), ids(service.queryRestApiKey(userIds, "rkp", null, 2, 2, sort), id, "rkp-"));
            // The creator filter ignores case and keeps rkp-1 and rkp-3; rkp-4 and rkp-5 are still
            // dropped through their users. Null paging lists all.
            assertEquals(Arrays.asList("rkp-1", "rkp-3"), ids(service.queryRestApiKey(userIds, null, "ALICE", null, null, sort), id, "rkp-"));
            // Limiting to rkp-u1 still counts its two keys.
            assertEquals(2, service.countRestApiKey(Collections.singletonList("rkp-u1"), "rkp", null));
        } finally {
            // The deletion lists the three ids inserted above.
            template.getCollection("DView8_User").deleteMany(new Document("_id", new Document("$in", Arrays.asList("rkp-u1", "rkp-u2", "rkp-u3"))));
        }
    }

    @Test
    public void emptyIdListsRemoveNoCredentialsOrKeys() throws Exception {
        AccountCreditDBService credits = bean(AccountCreditDBService.class);
        RestApiKeyDBService keys = bean(RestApiKeyDBService.class);
        credits.addAccountCredit(credit("ace-1", "ace-ssh", "SSH", "ace-user", true, 1000L));
        keys.createRestApiKey(key("rke-1", "rke-app", "rke-user", "rke-admin"));

        // nothing selected: nothing is removed
        credits.removeAccountCredits(Collections.emptyList());
        // A null user list removes nothing.
        keys.removeRestApiKeyByUserIds(null);
        assertEquals("ace-ssh", credits.queryAccountCreditById("ace-1", null).getName());
        assertEquals("rke-app", keys.queryRestApiKeyById("rke-1").getName());
        // a page number without a page size lists unpaged
        assertEquals(Arrays.asList("ace-1"),
                ids(credits.listAccountCreditsByPage("ace-", null, null, null, null, "ace-user", 1, null, null), AccountCredit::getId, "ace-"));
    }
}
