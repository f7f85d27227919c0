package com.drarano.dview8.database;

import java.net.InetSocketAddress;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

import standin.MongoStandIn;

/**
 * Starts the MongoDB stand-in on a free loopback port and boots DataServerApplication against it,
 * once for all test classes of the run.
 */
public abstract class DataServerTestBase {

    private static ConfigurableApplicationContext context;

    protected static synchronized ConfigurableApplicationContext context() {
        if (context == null) {
            InetSocketAddress address = new MongoStandIn().start("127.0.0.1", 0);
            context = SpringApplication.run(DataServerApplication.class,
                    "--db.mongodb.server.ipAddress=127.0.0.1:" + address.getPort());
        }
        return context;
    }

    protected static <T> T bean(Class<T> type) {
        return context().getBean(type);
    }
}
