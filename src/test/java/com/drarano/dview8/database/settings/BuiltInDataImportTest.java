/*
 * Checks the built-in data import against a database whose organisation, mail server and user
 * collections are emptied first. One import must create exactly one record in each, linked to one
 * organisation id, and a second import must leave the counts unchanged.
 */
package com.drarano.dview8.database.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import com.drarano.dview8.common.model.basic.MailServer;
import com.drarano.dview8.common.model.basic.Organization;
import com.drarano.dview8.common.model.user.User;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.base.cache.builtin.DView8BuiltInDataImport;

public class BuiltInDataImportTest extends DataServerTestBase {

    /**
     * The organisation id that both the imported mail server and the admin user's first privilege
     * refer to.
     */
    private static final String ORG_ID = "728be557-1711-4f0c-98f5-2e23a1848fa3";

    /**
     * Counts of organisations, mail servers and users in that order, so one array assertion covers
     * all three collections.
     */
    private static long[] counts(MongoTemplate template) {
        return new long[] {template.count(new Query(), Organization.class), template.count(new Query(), MailServer.class),
                template.count(new Query(), User.class)};
    }

    @Test
    public void defaultsAreImportedIntoAnEmptyDatabaseOnce() {
        MongoTemplate template = bean(MongoTemplate.class);
        // Clearing the three collections gives the import an empty database to fill.
        template.remove(new Query(), Organization.class);
        template.remove(new Query(), MailServer.class);
        template.remove(new Query(), User.class);

        DView8BuiltInDataImport builtIn = bean(DView8BuiltInDataImport.class);
        builtIn.startImportBuiltInData();
        assertArrayEquals(new long[] {1, 1, 1}, counts(template));
        assertEquals(ORG_ID, template.findById("a25efe46-afd0-434d-9519-0eab72419da6", MailServer.class).getOrgId());
        User admin = template.findOne(Query.query(Criteria.where("userName").is("admin")), User.class);
        // The admin user's first privilege carries the organisation id, linking the user to it.
        assertEquals(ORG_ID, admin.getPrivilege().get(0).getId());

        // The second run adds no records, so the counts stay at one each.
        builtIn.startImportBuiltInData();
        assertArrayEquals(new long[] {1, 1, 1}, counts(template));
    }
}
