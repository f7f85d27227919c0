/*
 * Starts a separate MongoStandIn server to act as the older database, seeds it with a plain
 * MongoClient, then reads it through Dv7DataMoveMongoDB by count, paging, fast paging and query
 * conditions. MigrationStatisticsDBService stores per-table progress: upsert, partial sum updates
 * that skip null fields, and a stop that marks unfinished tables failed. Other tests check that a
 * password with reserved characters survives URI building, that reads given as loose connection
 * fields leave no driver client running, and that a SCRAM-SHA-256 credential is built. Each server
 * is started on port 0 and stopped in a finally block.
 */
package com.drarano.dview8.database.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.Test;

import com.drarano.dview8.common.enums.MigrationStatusEnum;
import com.drarano.dview8.common.model.basic.QueryParam;
import com.drarano.dview8.common.model.migration.MigrationStatistics;
import com.drarano.dview8.common.model.migration.MongoURIParams;
import com.drarano.dview8.common.model.migration.MongoURIParamsV2;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.repository.migration.mongodb.Dv7DataMoveMongoDB;
import com.drarano.dview8.database.service.migration.MigrationStatisticsDBService;
import com.mongodb.MongoClient;

import standin.MongoStandIn;

/**
 * Job 5: records read from the older database on a second stand-in, and the migration statistics
 * stored for them.
 */
public class MigrationTest extends DataServerTestBase {

    /**
     * Builds a minimal source record: _id for identity, networkId for filtering, ifIndex for
     * sorting.
     */
    private static Document device(String id, String net, int ifIndex) {
        return new Document("_id", id).append("networkId", net).append("ifIndex", ifIndex);
    }

    private static List<Object> ids(List<Document> docs) {
        return docs.stream().map(d -> d.get("_id")).collect(Collectors.toList());
    }

    /**
     * type names the operator, such as "is" with a single value or "in" with a list of values.
     */
    private static QueryParam param(String key, String type, Object value, List<?> values) {
        QueryParam p = new QueryParam();
        p.setKey(key);
        p.setType(type);
        p.setValue(value);
        p.setValues(values);
        return p;
    }

    /**
     * migrationCount starts at 0, which updateMigrationSum later raises.
     */
    private static MigrationStatistics stats(String table, int status, long source) {
        MigrationStatistics s = new MigrationStatistics();
        s.setTableName(table);
        s.setStatus(status);
        s.setSourceCount(source);
        s.setMigrationCount(0L);
        s.setCreateTime(new Date());
        return s;
    }

    @Test
    public void readOlderDatabaseAndStoreStatisticsJob() {
        MongoStandIn older = new MongoStandIn();
        // Port 0 lets the system choose a free port; the actual one is read from the returned
        // address.
        InetSocketAddress address = older.start("127.0.0.1", 0);
        try {
            MongoClient client = new MongoClient("127.0.0.1", address.getPort());
            client.getDatabase("DView7").getCollection("mg_Device").insertMany(Arrays.asList(device("mg-1", "n1", 1),
                    device("mg-2", "n1", 2), device("mg-3", "n2", 1)));
            // The seeding client is closed before the service is used, so the reads below go
            // through the service's own connections.
            client.close();
            Dv7DataMoveMongoDB move = bean(Dv7DataMoveMongoDB.class);

            MongoURIParams check = new MongoURIParams();
            check.setIp("127.0.0.1");
            check.setPort(address.getPort());
            assertTrue(move.check(check));
            MongoURIParamsV2 params = new MongoURIParamsV2();
            params.setIp("127.0.0.1");
            params.setPort(address.getPort());
            params.setTargetSource("DView7");
            assertTrue(move.testConnection(params));
            assertEquals(3, move.count(params, "mg_Device"));
            // Paging in insertion order: offset 0 with size 2 gives mg-1 and mg-2, and offset 2
            // gives the one left.
            assertEquals(Arrays.asList("mg-1", "mg-2"), ids(move.selectByPage(params, "mg_Device", 0, 2)));
            assertEquals(Arrays.asList("mg-3"), ids(move.selectByPage(params, "mg_Device", 2, 2)));
            // Given mg-1 as the last id seen, the read continues with the records that follow it.
            assertEquals(Arrays.asList("mg-2", "mg-3"), ids(move.selectFastByPage(params, "mg_Device", 1, 5, "mg-1")));
            // networkId n1 matches mg-1 and mg-2, and sorting on ifIndex with -1 puts ifIndex 2
            // first.
            assertEquals(Arrays.asList("mg-2", "mg-1"), ids(move.selectByCondition(params, "mg_Device",
                    Arrays.asList(param("networkId", "is", "n1", null)), Collections.singletonMap("ifIndex", -1))));
            // Only mg-1 and mg-3 are in the id list.
            assertEquals(Long.valueOf(2), move.countByCondition(params, "mg_Device",
                    Arrays.asList(param("_id", "in", null, Arrays.asList("mg-1", "mg-3")))));
            // an empty condition list reads every record
            List<Document> all = move.selectByCondition(params, "mg_Device", new ArrayList<>(), null);
            assertEquals(3, all.size());

            MigrationStatisticsDBService statistics = bean(MigrationStatisticsDBService.class);
            assertEquals(0, statistics.upsertMgrationStatistics(stats("mg_Device", MigrationStatusEnum.RUN.getValue(), all.size())));
            statistics.upsertMgrationStatistics(stats("mg_Other", MigrationStatusEnum.NOT_START.getValue(), 0));
            // Null arguments leave their fields as stored, so sourceCount stays 3 while
            // migrationCount and duration are set.
            statistics.updateMigrationSum(null, null, "mg_Device", 3L, null, 40L);
            // without a table name, or with nothing to set, nothing is written
            statistics.updateMigrationSum(5, "x", "", 9L, 9L, 9L);
            statistics.updateMigrationSum(null, "", "mg_Device", null, null, null);
            MigrationStatistics stored = statistics.queryMigrationStatisticsByTableName("mg_Device");
            // Status 1 comes from the RUN save; neither of the two skipped updates changed
            // anything.
            assertEquals(Arrays.asList(1, 3L, 3L, 40L), Arrays.asList(stored.getStatus(), stored.getMigrationCount(),
                    stored.getSourceCount(), stored.getDuration()));
        } finally {
            older.stop();
        }
    }

    @Test
    public void stopMarksUnfinishedTablesFailed() {
        MigrationStatisticsDBService statistics = bean(MigrationStatisticsDBService.class);
        statistics.upsertMgrationStatistics(stats("ms-run", MigrationStatusEnum.RUN.getValue(), 1));
        statistics.upsertMgrationStatistics(stats("ms-new", MigrationStatusEnum.NOT_START.getValue(), 1));
        // Status 3 is neither RUN nor NOT_START, so the stop must leave it alone.
        statistics.upsertMgrationStatistics(stats("ms-done", 3, 1));
        // a second save of the same table replaces its fields and counts as one change
        assertEquals(1, statistics.upsertMgrationStatistics(stats("ms-done", 4, 2)));
        statistics.stopMigrationStatistics();
        int failure = MigrationStatusEnum.Failure.getValue();
        assertEquals(Arrays.asList(failure, failure, 4), Arrays.asList(statistics.queryMigrationStatisticsByTableName("ms-run").getStatus(),
                statistics.queryMigrationStatisticsByTableName("ms-new").getStatus(),
                statistics.queryMigrationStatisticsByTableName("ms-done").getStatus()));
        // The replacing save changed sourceCount from 1 to 2.
        assertEquals(Long.valueOf(2), statistics.queryMigrationStatisticsByTableName("ms-done").getSourceCount());
        assertFalse(statistics.queryAll().isEmpty());
    }

    @Test
    public void passwordWithReservedCharactersReachesTheDriverUnchanged() {
        MongoURIParamsV2 params = new MongoURIParamsV2();
        params.setIp("127.0.0.1");
        // No server is started: building a MongoClientURI only parses it and does not connect.
        params.setPort(27017);
        params.setUsername("mover");
        params.setPassword("p@ss:w/rd+1");
        params.setTargetSource("DView7");
        // The password holds characters that carry meaning in a connection string; getting it back
        // exactly shows it was neither split nor altered.
        com.mongodb.MongoClientURI uri = bean(Dv7DataMoveMongoDB.class).createMongoClientURI(params);
        assertEquals("mover", uri.getUsername());
        assertEquals("p@ss:w/rd+1", new String(uri.getPassword()));
        assertEquals(Arrays.asList("127.0.0.1:27017"), uri.getHosts());
    }

    @Test
    public void readsByConnectionFieldsLeaveNoClientOpen() throws InterruptedException {
        MongoStandIn older = new MongoStandIn();
        InetSocketAddress address = older.start("127.0.0.1", 0);
        try {
            MongoClient client = new MongoClient("127.0.0.1", address.getPort());
            client.getDatabase("DView7").getCollection("mg_Leak").insertMany(Arrays.asList(device("lk-1", "n1", 1),
                    device("lk-2", "n1", 2)));
            client.close();
            Dv7DataMoveMongoDB move = bean(Dv7DataMoveMongoDB.class);
            String port = String.valueOf(address.getPort());
            // Three rounds are run, so a client left open by each call would add up.
            for (int i = 0; i < 3; i++) {
                assertEquals(2, move.count("127.0.0.1", port, null, null, "DView7", "mg_Leak", null));
                assertEquals(Arrays.asList("lk-2"), ids(move.selectPageByTableName("127.0.0.1", port, null, null,
                        "DView7", "mg_Leak", null, 2, 1)));
            }
            // Names of driver threads for a client connected to this server end with this
            // host:port suffix.
            String suffix = "-127.0.0.1:" + port;
            long open = 0;
            // Polls up to 40 times at 50 ms, about 2 seconds, because driver threads stop some
            // time after a client closes.
            for (int wait = 0; wait < 40; wait++) {
                open = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().endsWith(suffix)).count();
                if (open == 0) {
                    break;
                }
                Thread.sleep(50);
            }
            assertEquals(0, open);
        } finally {
            older.stop();
        }
    }

    @Test
    public void scramSha256CredentialIsSent() {
        MongoStandIn older = new MongoStandIn();
        InetSocketAddress address = older.start("127.0.0.1", 0);
        try {
            com.drarano.dview8.common.model.migration.MongoClientParams params =
                    new com.drarano.dview8.common.model.migration.MongoClientParams();
            params.setIp("127.0.0.1");
            params.setPort(address.getPort());
            params.setUsername("mover");
            params.setPassword("secret");
            params.setDatabase("DView7");
            params.setAuthDatabase("admin");
            params.setAuthentication("SCRAM-SHA-256");
            params.setTableName("mg_Auth");
            // The MongoStandIn server has no users, so the count must fail during authentication.
            try {
                bean(Dv7DataMoveMongoDB.class).count(params);
            } catch (org.springframework.data.mongodb.UncategorizedMongoDbException e) {
                // the stand-in knows no users: reaching authentication shows the credential was built
                com.mongodb.MongoCredential credential = ((com.mongodb.MongoSecurityException) e.getCause()).getCredential();
                assertEquals(Arrays.asList("mover", com.mongodb.AuthenticationMechanism.SCRAM_SHA_256),
                        Arrays.asList(credential.getUserName(), credential.getAuthenticationMechanism()));
                // Returning here skips the fail below, which is reached only if no exception was
                // thrown.
                return;
            }
            org.junit.Assert.fail("the stand-in has no users, so authentication must be refused");
        } finally {
            older.stop();
        }
    }
}
