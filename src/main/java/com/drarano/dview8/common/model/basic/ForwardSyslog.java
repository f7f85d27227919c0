/*
 * Stores one Syslog forwarding destination, a host string and an Integer port, as a document in
 * DView8_ForwardSyslog. forwardSyslogId maps to _id through its @Id annotation, since no field is
 * named id.
 */
package com.drarano.dview8.common.model.basic;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: Syslog 转发规则
 */
@Document(collection = "DView8_ForwardSyslog")
public class ForwardSyslog {

    @Id
    private String forwardSyslogId;

    private String destinationHost;

    /**
     * Boxed Integer, so it may be null; nothing here checks the 0 to 65535 port range.
     */
    private Integer destinationPort;

    private Date updateTime;

    public String getForwardSyslogId() {
        return forwardSyslogId;
    }

    public void setForwardSyslogId(String forwardSyslogId) {
        this.forwardSyslogId = forwardSyslogId;
    }

    public String getDestinationHost() {
        return destinationHost;
    }

    public void setDestinationHost(String destinationHost) {
        this.destinationHost = destinationHost;
    }

    public Integer getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(Integer destinationPort) {
        this.destinationPort = destinationPort;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
