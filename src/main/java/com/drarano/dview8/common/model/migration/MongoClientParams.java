/*
 * Carries the settings needed to reach one collection in a source MongoDB: host and port,
 * credentials, the database to read, the database to authenticate against, an authentication
 * setting and the collection name. It is a plain mutable holder with no checks or defaults, so
 * every String starts as null and port starts at 0 until set.
 */
package com.drarano.dview8.common.model.migration;

/**
 * 连接源 MongoDB 某个表的参数
 */
public class MongoClientParams {

    private String ip;

    private int port;

    private String username;

    private String password;

    private String database;

    private String authDatabase;

    /**
     * Kept as a free-form String; nothing here limits it to a fixed set of values.
     */
    private String authentication;

    /**
     * Names a single collection, so one instance describes one table and several tables need
     * several instances.
     */
    private String tableName;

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

    public String getAuthDatabase() {
        return authDatabase;
    }

    public void setAuthDatabase(String authDatabase) {
        this.authDatabase = authDatabase;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
