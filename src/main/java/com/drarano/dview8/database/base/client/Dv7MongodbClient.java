/*
 * Keeps one process-wide holder for a MongoTemplate connected to a D-View 7.0 MongoDB, created
 * lazily from connection parameters. The first getInstance call builds the connection URI with
 * createMongoClientURI, wraps it in a SimpleMongoDbFactory and stores the template in a static
 * field. Later calls compare the requested host and port with the live connection's server
 * address, and swap in a new template when either differs. getMongoTemplate always reads that
 * shared static field, so call getInstance with the current parameters first.
 */
package com.drarano.dview8.database.base.client;

import com.drarano.dview8.common.model.migration.MongoURIParamsV2;
import com.drarano.dview8.common.utils.Utils;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoClientURI;
import com.mongodb.ServerAddress;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;

/**
 * description: 组件 ——> 封装D-View、7.0信息至默认的MongodbClient
 */
public class Dv7MongodbClient {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile Dv7MongodbClient instance = null;

    /**
     * Static and shared by every caller; when it is replaced, references obtained earlier still
     * point at the old template.
     */
    private static volatile MongoTemplate mongoTemplate;

    private Dv7MongodbClient() {
    }

    public static Dv7MongodbClient getInstance(MongoURIParamsV2 mongoURIParams) {
        if (instance == null) {
            synchronized (Dv7MongodbClient.class) {
                if (instance == null) {
                    // The parameters are used on this first path only to build the initial
                    // template; later calls use them just for the address comparison below.
                    MongoClientURI mongoClientURI = createMongoClientURI(mongoURIParams);
                    SimpleMongoDbFactory simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClientURI);
                    mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
                    instance = new Dv7MongodbClient();
                }
            }
        }else{

            // Walks the factory, legacy DB and client chain step by step, so a missing link skips
            // the address check and leaves the current template in place.
            if(null != mongoTemplate && null != mongoTemplate.getMongoDbFactory() && null != mongoTemplate.getMongoDbFactory().getLegacyDb()
                    && null != mongoTemplate.getMongoDbFactory().getLegacyDb().getMongo()){
                ServerAddress server  = mongoTemplate.getMongoDbFactory().getLegacyDb().getMongo().getAddress();

                if(server != null) {
                    // 连接地址或端口变化时重建MongoTemplate
                    if (!mongoURIParams.getIp().equals(server.getHost()) || mongoURIParams.getPort() != server.getPort()) {

                        MongoClientURI mongoClientURI = createMongoClientURI(mongoURIParams);

                        SimpleMongoDbFactory simpleMongoDbFactory = new SimpleMongoDbFactory(mongoClientURI);

                        mongoTemplate = new MongoTemplate(simpleMongoDbFactory);
                    }
                }
            }

        }
        return instance;
    }

    private static MongoClientURI createMongoClientURI(MongoURIParamsV2 mongoURIParams) {
        String ip = mongoURIParams.getIp();
        int port = mongoURIParams.getPort();
        String username = mongoURIParams.getUsername();
        String password = mongoURIParams.getPassword();
        String authMechanism = mongoURIParams.getAuthMechanism();
        String authSource = mongoURIParams.getAuthSource();
        String targetSource = mongoURIParams.getTargetSource();
        int connectTimeout = mongoURIParams.getConnectTimeout();
        int selectionTimeout = mongoURIParams.getSelectionTimeout();
        // Zero or negative timeouts fall back to 10000 ms for both connecting and server
        // selection.
        if (connectTimeout <= 0) {
            connectTimeout = 10000;
        }
        if (selectionTimeout <= 0) {
            selectionTimeout = 10000;
        }

        StringBuilder mongoURI = new StringBuilder();
        mongoURI.append("mongodb://");
        // Credentials are left out of the URI only when both the username and the password are
        // empty.
        if (Utils.isEmpty(username) && Utils.isEmpty(password)) {
            mongoURI.append(ip).append(":").append(port);
        } else {
            // Credentials are URL-encoded so that characters such as @ or : cannot break the URI
            // structure; for example p@ss becomes p%40ss.
            mongoURI.append(encodeUriPart(username)).append(":").append(encodeUriPart(password)).append("@").append(ip).append(":").append(port);
        }
        mongoURI.append("/");
        // The target database goes in the path; when it is empty the URI ends with a bare slash.
        if (!Utils.isEmpty(targetSource)) {
            mongoURI.append(targetSource);
        }
        // With authSource admin and authMechanism SCRAM-SHA-1 this appends
        // ?authSource=admin&authMechanism=SCRAM-SHA-1. A mechanism of None, in any letter case, is
        // left out, so None with no authSource leaves only a trailing question mark.
        if (!Utils.isEmpty(authMechanism) || !Utils.isEmpty(authSource)) {
            mongoURI.append("?");
            if (!Utils.isEmpty(authSource)) {
                mongoURI.append("authSource").append("=").append(authSource);
            }
            if (!Utils.isEmpty(authMechanism) && !authMechanism.equalsIgnoreCase("None")) {
                if (!Utils.isEmpty(authSource)) {
                    mongoURI.append("&");
                }
                mongoURI.append("authMechanism").append("=").append(authMechanism);
            }
        }

        MongoClientOptions.Builder build = new MongoClientOptions.Builder();
        build.connectTimeout(connectTimeout);
        build.serverSelectionTimeout(selectionTimeout);

        // The builder's timeouts become the base options, and options given in the URI string are
        // applied on top of them.
        MongoClientURI mongoClientURI = new MongoClientURI(mongoURI.toString(), build);

        return mongoClientURI;
    }

    /**
     * Encodes with form URL encoding, so a space turns into a plus sign; a null input returns
     * null.
     */
    public static String encodeUriPart(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this wrapper does not fire in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null until getInstance has run once, and afterwards returns whichever template the
     * most recent address change installed.
     */
    public MongoTemplate getMongoTemplate() {
        return mongoTemplate;
    }
}
