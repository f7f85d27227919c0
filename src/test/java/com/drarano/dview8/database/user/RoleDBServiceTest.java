/*
 * Checks RoleDBService, where roles are grouped by versionType and name and level lookups are
 * scoped to one type. The first test runs create, query, modify and remove in sequence, and each
 * assertion reads the state left by the calls before it. The second covers level ranges, the
 * difference between strict and inclusive bounds, ascending level order and field narrowing. Each
 * test uses its own version types, so type-scoped queries only see that test's rows.
 */
package com.drarano.dview8.database.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.drarano.dview8.common.model.user.Role;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.user.RoleDBService;

public class RoleDBServiceTest extends DataServerTestBase {

    /**
     * Level is boxed, so a caller could leave it null.
     */
    private static Role role(String id, String name, String versionType, Integer level) {
        Role r = new Role();
        r.setId(id);
        r.setName(name);
        r.setVersionType(versionType);
        r.setLevel(level);
        return r;
    }

    /**
     * Keeps result order, so list assertions also check sorting.
     */
    private static List<String> ids(List<Role> roles) {
        List<String> ids = new ArrayList<>();
        roles.forEach(r -> ids.add(r.getId()));
        return ids;
    }

    @Test
    public void rolesAreCreatedQueriedModifiedAndRemoved() {
        RoleDBService service = bean(RoleDBService.class);
        service.create(role("ro1-a", "Admin", "vt-ro1", 1));
        service.create(role("ro1-b", "Operator", "vt-ro1", 2));
        // ro1-c repeats the name "Operator" under another version type, which shows that name
        // lookups are scoped by type.
        service.create(role("ro1-c", "Operator", "vt-ro1b", 2));

        assertEquals(Arrays.asList("ro1-a", "ro1-b"), ids(service.queryAll("vt-ro1")));
        // An empty version type applies no filter; containsAll is used because other tests' roles
        // may also be listed.
        assertTrue(ids(service.queryAll("")).containsAll(Arrays.asList("ro1-a", "ro1-b", "ro1-c")));
        // The same name exists under two types, and the type argument picks ro1-c.
        assertEquals("ro1-c", service.queryByName("vt-ro1b", "Operator").getId());
        // The lowercase name finds nothing, so name matching is case-sensitive.
        assertNull(service.queryByName("vt-ro1", "operator"));

        // modify rewrites ro1-b's name and level by id; the single-result level query for 3 then
        // returns it.
        service.modify(role("ro1-b", "Viewer", "vt-ro1", 3));
        assertEquals("Viewer", service.queryById("ro1-b").getName());
        assertEquals("ro1-b", service.queryByLevel("vt-ro1", 3).getId());

        // After removal the role is gone both by id and from its type's listing.
        service.removeByid("ro1-a");
        assertNull(service.queryById("ro1-a"));
        assertEquals(Arrays.asList("ro1-b"), ids(service.queryAll("vt-ro1")));
    }

    @Test
    public void levelRangesAreStrictOrInclusiveAndSorted() {
        RoleDBService service = bean(RoleDBService.class);
        // The roles are inserted at levels 3, 1, 2, so the ascending results below come from
        // sorting, not from insertion order.
        service.create(role("ro2-c", "c", "vt-ro2", 3));
        service.create(role("ro2-a", "a", "vt-ro2", 1));
        service.create(role("ro2-b", "b", "vt-ro2", 2));

        // Flag true gives strictly above 2 (only c), false gives 2 and above (b, c), and null
        // applies no lower bound, so all three return.
        assertEquals(Arrays.asList("ro2-c"), ids(service.queryByLevel("vt-ro2", 2, true)));
        assertEquals(Arrays.asList("ro2-b", "ro2-c"), ids(service.queryByLevel("vt-ro2", 2, false)));
        assertEquals(Arrays.asList("ro2-a", "ro2-b", "ro2-c"), ids(service.queryByLevel("vt-ro2", 2, null)));
        // queryByThanLevel is the mirror image: true gives strictly below 2, false gives at most
        // 2, and a null level returns every role of the type.
        assertEquals(Arrays.asList("ro2-a"), ids(service.queryByThanLevel("vt-ro2", 2, true)));
        assertEquals(Arrays.asList("ro2-a", "ro2-b"), ids(service.queryByThanLevel("vt-ro2", 2, false)));
        assertEquals(Arrays.asList("ro2-a", "ro2-b", "ro2-c"), ids(service.queryByThanLevel("vt-ro2", null, true)));

        // With field "name" the role keeps its id and name but its level comes back null, so the
        // id is returned even though only the name was requested.
        Role named = service.queryByLevel("vt-ro2", 3, false, "name").get(0);
        assertEquals(Arrays.asList("ro2-c", "c", null), Arrays.asList(named.getId(), named.getName(), named.getLevel()));
        // The two-argument form returns the single role with exactly that level, or null when none
        // has it, as level 4 shows.
        assertEquals("ro2-b", service.queryByLevel("vt-ro2", 2).getId());
        assertNull(service.queryByLevel("vt-ro2", 4));
    }
}
