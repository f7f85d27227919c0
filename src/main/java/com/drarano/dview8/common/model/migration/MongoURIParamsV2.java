/*
 * Holds source MongoDB connection settings as typed fields instead of an option map: host, port,
 * credentials, authentication mechanism and source, a target source and two timeouts. Nothing is
 * validated or defaulted, so unset Strings are null and unset ints are 0.
 */
package com.drarano.dview8.common.model.migration;

/**
 * description: 连接源 MongoDB 的参数
 */
public class MongoURIParamsV2 {

    private String ip;

    private int port;

    private String username;

    private String password;

    /**
     * Free-form String; no mechanism names are checked here.
     */
    private String authMechanism;

    private String authSource;

    private String targetSource;

    /**
     * Both timeouts are plain ints with no unit recorded in this class, so callers must agree on
     * the unit; an unset timeout is 0, which cannot be told apart from an explicit 0.
     */
    private int connectTimeout;

    private int selectionTimeout;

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

    public String getAuthMechanism() {
        return authMechanism;
    }

    public void setAuthMechanism(String authMechanism) {
        this.authMechanism = authMechanism;
    }

    public String getAuthSource() {
        return authSource;
    }

    public void setAuthSource(String authSource) {
        this.authSource = authSource;
    }

    public String getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(String targetSource) {
        this.targetSource = targetSource;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSelectionTimeout() {
        return selectionTimeout;
    }

    public void setSelectionTimeout(int selectionTimeout) {
        this.selectionTimeout = selectionTimeout;
    }
}
