/*
 * Exercises OrganizationDBService against the store provided by DataServerTestBase and compares
 * results as lists of ids. The first test runs create, query, update and delete in call order, so
 * each assertion depends on the writes before it. The second checks how field-name arguments limit
 * which properties are filled in the returned objects. Ids carry a per-test prefix (og1-, og2-),
 * so id lookups in one test cannot match rows the other test wrote.
 */
package com.drarano.dview8.database.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.basic.Organization;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.settings.OrganizationDBService;

public class OrganizationDBServiceTest extends DataServerTestBase {

    /**
     * Sets only id and name, and either may be null; the tests use this to pass a name-only or
     * id-only probe to queryAllByName.
     */
    private static Organization org(String id, String name) {
        Organization o = new Organization();
        o.setOrgId(id);
        o.setName(name);
        return o;
    }

    /**
     * Keeps result order, so assertEquals also checks ordering; a null result would throw here,
     * which is why null-returning calls are checked with assertNull directly.
     */
    private static List<String> ids(List<Organization> orgs) {
        return orgs.stream().map(Organization::getOrgId).collect(Collectors.toList());
    }

    @Test
    public void organizationsAreCreatedQueriedUpdatedAndDeleted() {
        OrganizationDBService service = bean(OrganizationDBService.class);
        service.createOrganization(org("og1-a", "Org One"));
        service.createOrganization(org("og1-b", "Org Two"));
        // og1-c shares its name with og1-a, so the name query below has two matches.
        service.createOrganization(org("og1-c", "Org One"));

        assertEquals("Org Two", service.queryOrganizationsById("og1-b").getName());
        assertEquals(Arrays.asList("og1-a", "og1-c"), ids(service.queryAllByName(org(null, "Org One"))));
        // A probe with an id but no name yields null, not an empty list.
        assertNull(service.queryAllByName(org("og1-a", null)));
        // The unknown og1-x is skipped without error; only the two existing rows come back.
        assertEquals(Arrays.asList("og1-a", "og1-b"), ids(service.queryByIds(Arrays.asList("og1-a", "og1-b", "og1-x"))));
        // An empty id list also gives null rather than an empty list.
        assertNull(service.queryByIds(Collections.emptyList()));

        // Renaming og1-c takes it out of the "Org One" results, leaving only og1-a.
        service.updateOrganizations(org("og1-c", "Org Three"));
        assertEquals(Arrays.asList("og1-a"), ids(service.queryAllByName(org(null, "Org One"))));

        // An empty id is accepted without an exception, and og1-c is still present at the end.
        service.deleteOrganizationsById("");
        service.deleteOrganizationsById("og1-a");
        // The unknown og1-x in the batch is ignored.
        service.deleteOrganizations(Arrays.asList("og1-b", "og1-x"));
        assertEquals(Arrays.asList("og1-c"), ids(service.queryByIds(Arrays.asList("og1-a", "og1-b", "og1-c"))));
    }

    @Test
    public void fieldNamesNarrowWhatIsReturned() {
        OrganizationDBService service = bean(OrganizationDBService.class);
        service.createOrganization(org("og2-a", "Org Field"));

        // The field "orgId" narrows the result: the id is filled and the name is null.
        Organization onlyId = service.queryOrganizationParamById("og2-a", "orgId");
        assertEquals(Arrays.asList("og2-a", null), Arrays.asList(onlyId.getOrgId(), onlyId.getName()));
        // An empty string and a null as field names do not narrow anything, so the name is still
        // returned.
        assertEquals("Org Field", service.queryOrganizationParamById("og2-a", "", null).getName());
        // The list form narrows the same way: asking for "name" keeps it, and asking only for
        // "orgId" drops it.
        assertEquals("Org Field", service.queryByIds(Arrays.asList("og2-a"), "name").get(0).getName());
        assertNull(service.queryByIds(Arrays.asList("og2-a"), "orgId").get(0).getName());
        assertNull(service.queryOrganizationParamById("og2-none"));
        // Only a non-null orgId is expected when "name" is passed; og2-a exists at this point, so
        // the store is not empty.
        assertNotNull(service.showOrganizationTimeZone("name").getOrgId());
    }
}
