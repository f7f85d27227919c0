/*
 * Describes one core server in DView8_CoreServer, keyed by serverId as _id. It holds a name,
 * status text, an online flag, ip and ipAlias, port, location, OS name, a system description and
 * updateTime. Every field is a nullable wrapper or reference with no validation, and WebApi
 * repeats the same shape with an added serverType.
 */
package com.drarano.dview8.common.model.server;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 核心服务器
 */
@Document(collection = "DView8_CoreServer")
public class CoreServer {

    @Id
    private String serverId;

    private String serverName;

    /**
     * status and isOnline are stored independently and nothing here keeps them in agreement, so
     * read each on its own.
     */
    private String status;

    /**
     * A Boolean wrapper where null means unknown. Boolean.TRUE.equals(getIsOnline()) treats null
     * as offline without unboxing.
     */
    private Boolean isOnline;

    private String ip;

    /**
     * A second String beside ip; this class neither relates nor checks the two.
     */
    private String ipAlias;

    /**
     * A boxed Integer with no range check, so any int or null can be stored.
     */
    private Integer port;

    private String location;

    private String osName;

    private String sysDescription;

    /**
     * Set only through the setter, and the getter returns the same mutable Date instance.
     */
    private Date updateTime;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIpAlias() {
        return ipAlias;
    }

    public void setIpAlias(String ipAlias) {
        this.ipAlias = ipAlias;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getSysDescription() {
        return sysDescription;
    }

    public void setSysDescription(String sysDescription) {
        this.sysDescription = sysDescription;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
