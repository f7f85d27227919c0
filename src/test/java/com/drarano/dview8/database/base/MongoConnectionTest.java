package com.drarano.dview8.database.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.bson.Document;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.test.util.ReflectionTestUtils;

import com.drarano.dview8.common.model.migration.MongoURIParamsV2;
import com.drarano.dview8.database.DataServerTestBase;
import com.drarano.dview8.database.base.client.Dv7MongodbClient;
import com.drarano.dview8.database.base.persistence.mongodb.config.MongoConfig;
import com.mongodb.MongoClient;
import com.mongodb.ReadPreference;
import com.mongodb.ServerAddress;

import standin.MongoStandIn;

/**
 * How the data server picks and builds its MongoDB connections.
 */
public class MongoConnectionTest extends DataServerTestBase {

    private MongoClient clientFor(String address, String replicationUrls) {
        MongoConfig config = new MongoConfig();
        ReflectionTestUtils.setField(config, "mongoClient", address);
        ReflectionTestUtils.setField(config, "databaseName", "dview8");
        ReflectionTestUtils.setField(config, "replicationUrls", replicationUrls);
        ReflectionTestUtils.setField(config, "serverName", "test");
        return config.mongoClient();
    }

    @Test
    public void replicationListSkipsBadEntriesAndFallsBackToStandalone() {
        String address = context().getEnvironment().getProperty("db.mongodb.server.ipAddress");
        String port = address.split(":")[1];
        bean(MongoTemplate.class).getCollection("DView8_User").insertOne(new Document("name", "probe"));
        try {
            MongoClient replica = clientFor(address, "host-name:" + port + ",127.0.0.1:70000,127.0.0.1:x,127.0.0.1,127.0.0.1:" + port);
            assertEquals(Collections.singletonList(new ServerAddress("127.0.0.1", Integer.parseInt(port))),
                    replica.getServerAddressList());
            assertEquals(ReadPreference.primaryPreferred(), replica.getReadPreference());
            replica.close();

            MongoClient standalone = clientFor(address, "host-name:" + port + ",127.0.0.1:0");
            assertEquals(ReadPreference.primary(), standalone.getReadPreference());
            assertEquals(new ServerAddress("127.0.0.1", Integer.parseInt(port)), standalone.getAddress());
            standalone.close();
        } finally {
            bean(MongoTemplate.class).dropCollection("DView8_User");
        }
        // a valid member whose DView8_User is empty fails the probe
        MongoClient standalone = clientFor(address, "127.0.0.1:" + port);
        assertEquals(ReadPreference.primary(), standalone.getReadPreference());
        standalone.close();
    }

    private static MongoURIParamsV2 params(String username, String password, String authSource, String authMechanism) {
        MongoURIParamsV2 params = new MongoURIParamsV2();
        params.setIp("127.0.0.1");
        params.setPort(27017);
        params.setUsername(username);
        params.setPassword(password);
        params.setAuthSource(authSource);
        params.setAuthMechanism(authMechanism);
        params.setTargetSource("dview7");
        return params;
    }

    private static String uri(MongoURIParamsV2 params) throws Exception {
        Method method = Dv7MongodbClient.class.getDeclaredMethod("createMongoClientURI", MongoURIParamsV2.class);
        method.setAccessible(true);
        return method.invoke(null, params).toString();
    }

    @Test
    public void dv7ConnectionString() throws Exception {
        assertEquals("mongodb://127.0.0.1:27017/dview7", uri(params(null, null, null, null)));
        assertEquals("mongodb://admin:secret@127.0.0.1:27017/dview7?authSource=admin&authMechanism=SCRAM-SHA-1",
                uri(params("admin", "secret", "admin", "SCRAM-SHA-1")));
        assertEquals("mongodb://admin:secret@127.0.0.1:27017/dview7?authSource=admin",
                uri(params("admin", "secret", "admin", "none")));
        assertEquals("mongodb://admin:secret@127.0.0.1:27017/dview7?authMechanism=PLAIN",
                uri(params("admin", "secret", null, "PLAIN")));
    }

    @Test
    public void dv7ClientReconnectsWhenThePortChanges() {
        MongoStandIn first = new MongoStandIn();
        MongoStandIn second = new MongoStandIn();
        InetSocketAddress firstAddress = first.start("127.0.0.1", 0);
        InetSocketAddress secondAddress = second.start("127.0.0.1", 0);
        try {
            MongoURIParamsV2 params = params(null, null, null, null);
            params.setPort(firstAddress.getPort());
            MongoTemplate template = Dv7MongodbClient.getInstance(params).getMongoTemplate();
            template.getCollection("DView7_Device").insertOne(new Document("ip", "10.0.0.1"));
            assertSame(template, Dv7MongodbClient.getInstance(params).getMongoTemplate());

            params.setPort(secondAddress.getPort());
            MongoTemplate moved = Dv7MongodbClient.getInstance(params).getMongoTemplate();
            assertNotSame(template, moved);
            assertEquals(0, moved.getCollection("DView7_Device").countDocuments());
            assertEquals(secondAddress.getPort(), moved.getMongoDbFactory().getLegacyDb().getMongo().getAddress().getPort());
        } finally {
            first.stop();
            second.stop();
        }
    }
}
