/*
 * Exercises the database services behind a user's latest report query: one service stores query
 * records keyed by user and type, the other stores their items, which point back to a query by id.
 * Each test writes records through the services, reads them back, then removes some and checks
 * what remains. The tests show how each service treats a blank or null user, query id or type and
 * how it compares types.
 */
package com.drarano.dview8.database.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.drarano.dview8.common.model.report.ReportLatestQuery;
import com.drarano.dview8.common.model.report.ReportLatestQueryItem;
import com.drarano.dview8.common.model.report.ReportLatestQuerySyslog;
import com.drarano.dview8.common.model.report.ReportLatestQueryTrap;
import com.drarano.dview8.common.model.report.ReportLatestQueryWiredTraffic;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.service.report.ReportLatestQueryDBService;
import com.drarano.dview8.database.service.report.ReportLatestQueryItemDBService;

public class ReportLatestQueryTest extends DataServerTestBase {

    /**
     * Both services come from the test context through bean(); the tests use nothing but these
     * service methods and never touch the database directly.
     */
    private final ReportLatestQueryDBService queries = bean(ReportLatestQueryDBService.class);
    private final ReportLatestQueryItemDBService items = bean(ReportLatestQueryItemDBService.class);

    /**
     * Sets only id, user and type, the three values the query service is looked up, updated and
     * removed by in these tests.
     */
    private static ReportLatestQuery query(String id, String user, String type) {
        ReportLatestQuery q = new ReportLatestQuery();
        q.setId(id);
        q.setUserId(user);
        q.setType(type);
        return q;
    }

    /**
     * Generic so that a syslog, trap or wired-traffic item keeps its subclass, which decides the
     * collection the item service stores it in; latestQueryReportId ties the item to its owning
     * query.
     */
    private static <T extends ReportLatestQueryItem> T item(T item, String id, String queryId) {
        item.setId(id);
        item.setLatestQueryReportId(queryId);
        return item;
    }

    /**
     * Sorting the ids makes the assertions independent of the order the service returns items in.
     */
    private static List<String> ids(List<ReportLatestQueryItem> list) {
        return list.stream().map(ReportLatestQueryItem::getId).sorted().collect(Collectors.toList());
    }

    @Test
    public void latestQueriesJob() {
        // lq-u1 holds a syslog and a trap query and lq-u2 holds a syslog query, so the same type
        // under two users shows that removal is scoped to the user.
        queries.add(query("lq-1", "lq-u1", "lq-syslog"));
        queries.add(query("lq-2", "lq-u1", "lq-trap"));
        queries.add(query("lq-3", "lq-u2", "lq-syslog"));

        assertEquals("lq-2", queries.queryReportLatestQuery("lq-u1", "lq-trap").getId());
        // a blank user id drops that filter: the only record of the type is found
        assertEquals("lq-2", queries.queryReportLatestQuery("", "lq-trap").getId());

        // The update is matched by id: record lq-2 keeps its id but moves from lq-trap to
        // lq-wired, so a lookup by the old type now finds nothing.
        queries.updateReportCopy(query("lq-2", "lq-u1", "lq-wired"));
        assertNull(queries.queryReportLatestQuery("lq-u1", "lq-trap"));
        assertEquals("lq-2", queries.queryReportLatestQuery("lq-u1", "lq-wired").getId());

        // Only lq-u1's syslog record goes; lq-u2's record of the same type stays, as the next two
        // lines check.
        queries.removeReportLatestQuery("lq-u1", "lq-syslog");
        assertNull(queries.queryReportLatestQuery("lq-u1", "lq-syslog"));
        assertEquals("lq-3", queries.queryReportLatestQuery("lq-u2", "lq-syslog").getId());
        // a blank type removes every record of the user
        queries.removeReportLatestQuery("lq-u1", " ");
        // A null type matches any type, so a null result shows lq-u1 has no records left, while
        // lq-u2's lookup still finds lq-3.
        assertNull(queries.queryReportLatestQuery("lq-u1", null));
        assertEquals("lq-3", queries.queryReportLatestQuery("lq-u2", null).getId());
    }

    @Test
    public void latestQueryItemsJob() {
        // li-q1 gets two syslog items, one trap item and one wired-traffic item; li-q2 gets one
        // syslog item, the control for removals scoped to li-q1.
        items.adds(Arrays.asList(item(new ReportLatestQuerySyslog(), "li-s1", "li-q1"),
                item(new ReportLatestQuerySyslog(), "li-s2", "li-q1"), item(new ReportLatestQuerySyslog(), "li-s3", "li-q2"),
                item(new ReportLatestQueryTrap(), "li-t1", "li-q1"), item(new ReportLatestQueryWiredTraffic(), "li-w1", "li-q1")));

        // each type reads its own collection, the type compared case-insensitively
        assertEquals(Arrays.asList("li-s1", "li-s2"), ids(items.queryReportLatestQueryItem("li-q1", "SysLog")));
        assertEquals(Arrays.asList("li-t1"), ids(items.queryReportLatestQueryItem("li-q1", "trap")));
        assertEquals(Arrays.asList("li-w1"), ids(items.queryReportLatestQueryItem("li-q1", "wiredTraffic")));
        // Counting follows the same type rules as querying: two syslog items of li-q1, one wired
        // item, and zero for a type with no collection.
        assertEquals(2, items.countReportLatestQueryItem("li-q1", "syslog"));
        assertEquals(1, items.countReportLatestQueryItem("li-q1", "wiredtraffic"));
        assertEquals(0, items.countReportLatestQueryItem("li-q1", "other"));
        // a blank query id counts the items of every query of that type
        assertTrue(items.countReportLatestQueryItem("", "syslog") >= 3);

        // Removal by query and type leaves li-q2's syslog item and li-q1's trap item, so neither
        // the query id nor the type is ignored.
        items.removeReportLatestQueryItems("li-q1", "syslog");
        assertEquals(0, items.countReportLatestQueryItem("li-q1", "syslog"));
        assertEquals(1, items.countReportLatestQueryItem("li-q2", "syslog"));
        assertEquals(1, items.countReportLatestQueryItem("li-q1", "trap"));
        // The mixed-case type is matched here as well, and the emptied query then yields an empty
        // list rather than null.
        items.removeReportLatestQueryItems("li-q1", "wiredTraffic");
        assertEquals(0, items.queryReportLatestQueryItem("li-q1", "wiredTraffic").size());
    }

    @Test
    public void itemRemovalRunsInBatchesOfAThousand() {
        List<ReportLatestQueryItem> many = new ArrayList<>();
        // 1001 items is one more than a thousand, so removal in thousands needs a second round to
        // reach the last item.
        for (int i = 0; i < 1001; i++) {
            many.add(item(new ReportLatestQueryTrap(), "lb-" + i, "lb-q1"));
        }
        // An item of another query, to show that removing lb-q1's items leaves lb-q2 untouched.
        many.add(item(new ReportLatestQueryTrap(), "lb-other", "lb-q2"));
        items.adds(many);
        assertEquals(1001, items.countReportLatestQueryItem("lb-q1", "trap"));

        // The type is given upper-case; every count afterwards uses lower case, so the match is
        // case-insensitive.
        items.removeReportLatestQueryItems("lb-q1", "TRAP");
        assertEquals(0, items.countReportLatestQueryItem("lb-q1", "trap"));
        assertEquals(Arrays.asList("lb-other"), ids(items.queryReportLatestQueryItem("lb-q2", "trap")));
        // an unknown type removes nothing
        items.removeReportLatestQueryItems("lb-q2", "other");
        assertEquals(1, items.countReportLatestQueryItem("lb-q2", "trap"));
    }
}
