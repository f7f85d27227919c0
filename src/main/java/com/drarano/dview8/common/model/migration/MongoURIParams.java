/*
 * Holds the pieces of a MongoDB connection URI for the source database: host, port, credentials,
 * database and a map of extra options. Unlike the per-table parameters it names no collection, and
 * further settings go into the options map rather than into their own fields.
 */
package com.drarano.dview8.common.model.migration;

import java.util.Map;

/**
 * 连接源 MongoDB 的 URI 参数
 */
public class MongoURIParams {

    private String ip;

    private int port;

    private String username;

    private String password;

    private String database;

    private Map<String, String> options;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    /**
     * The map is stored by reference, not copied, so later changes to the caller's map show up
     * here; it stays null until set.
     */
    public void setOptions(Map<String, String> options) {
        this.options = options;
    }
}
