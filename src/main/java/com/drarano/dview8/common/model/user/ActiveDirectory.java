/*
 * Holds one directory server setting stored in the DView8_ActiveDirectory collection and tied to
 * an organisation by orgId. It keeps a server, a port, a domain and an ipAlias string, with no
 * logic of its own.
 */
package com.drarano.dview8.common.model.user;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: AD 域服务器设置
 */
@Document(collection = "DView8_ActiveDirectory")
public class ActiveDirectory {

    @Id
    private String id;

    private String orgId;

    private String server;

    /**
     * This is an Integer, so it is null when unset, and unboxing it into an int then throws
     * NullPointerException. No bounds are applied, so any int, including 0 or a negative number,
     * is kept as set.
     */
    private Integer port;

    private String domain;

    private String ipAlias;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getIpAlias() {
        return ipAlias;
    }

    public void setIpAlias(String ipAlias) {
        this.ipAlias = ipAlias;
    }
}
