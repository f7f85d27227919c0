/*
 * Records a system log entry about a server within a network, stored as a document in
 * DView8_SystemLog. Each point in time is kept twice, once as a Date and once as a Long. Each
 * setter writes only its own field, so a caller that sets one form must also set the other, or the
 * two diverge. The class carries no behaviour beyond its accessors.
 */
package com.drarano.dview8.common.model.log;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 系统日志
 */
@Document(collection = "DView8_SystemLog")
public class SystemLog {

    /**
     * The id is generated on insert when left null.
     */
    @Id
    private String id;

    private String networkId;

    private String serverType;

    private String serverIp;

    private String serverStatus;

    private String logType;

    private String detail;

    /**
     * createTime and createTimestamp describe the same moment only if the caller assigns both, and
     * a query that sorts on one ignores the other.
     */
    private Date createTime;

    private Long createTimestamp;

    /**
     * updateTime and updateTimestamp are paired the same way as the create fields: a Date and a
     * Long, each set on its own.
     */
    private Date updateTime;

    private Long updateTimestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(Long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }
}
