/*
 * Stores one probe in the MongoDB collection named by @Document: its name, association code, state
 * flags, addresses, core server address, location, operating system and source. All fields are
 * plain nullable values with accessors and no checks. The state is spread over three fields,
 * isOnline, isEnable and status, which this class does not keep consistent.
 */
package com.drarano.dview8.common.model.probe;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 探针
 */
@Document(collection = "DView8_Probe")
public class Probe {

    /**
     * Primary key of the probe document, and the value other records keep in probe id fields.
     */
    @Id
    private String probeId;

    private String probeName;

    /**
     * A free string that this class neither checks nor makes unique.
     */
    private String associationCode;

    /**
     * isOnline and isEnable are separate nullable Booleans, so an enabled probe can be offline and
     * either can be null.
     */
    private Boolean isOnline;

    private Boolean isEnable;

    /**
     * A free string kept apart from the two Boolean flags.
     */
    private String status;

    /**
     * ip and ipAlias are stored separately, and the alias is not derived from the address.
     */
    private String ip;

    private String ipAlias;

    /**
     * A nullable Integer with no range check here, so any int or null can be stored.
     */
    private Integer port;

    /**
     * The core server address and its alias are stored as given, with no format check.
     */
    private String coreServerIp;

    private String coreServerIpAlias;

    private String location;

    private String osName;

    private String sysDescription;

    /**
     * A free string whose allowed values are not listed here.
     */
    private String source;

    /**
     * Not set automatically, so the saver must fill it in.
     */
    private Date updateTime;

    public String getProbeId() {
        return probeId;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

    public String getProbeName() {
        return probeName;
    }

    public void setProbeName(String probeName) {
        this.probeName = probeName;
    }

    public String getAssociationCode() {
        return associationCode;
    }

    public void setAssociationCode(String associationCode) {
        this.associationCode = associationCode;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(Boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getCoreServerIp() {
        return coreServerIp;
    }

    public void setCoreServerIp(String coreServerIp) {
        this.coreServerIp = coreServerIp;
    }

    public String getCoreServerIpAlias() {
        return coreServerIpAlias;
    }

    public void setCoreServerIpAlias(String coreServerIpAlias) {
        this.coreServerIpAlias = coreServerIpAlias;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
