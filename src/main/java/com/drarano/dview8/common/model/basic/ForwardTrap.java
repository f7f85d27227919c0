/*
 * Keeps one Trap forwarding destination in DView8_ForwardTrap, as a host string and an Integer
 * port. The @Id annotation makes forwardTrapId the document's _id.
 */
package com.drarano.dview8.common.model.basic;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: Trap 转发规则
 */
@Document(collection = "DView8_ForwardTrap")
public class ForwardTrap {

    @Id
    private String forwardTrapId;

    private String destinationHost;

    /**
     * May be null, and no range check on the port is made in this class.
     */
    private Integer destinationPort;

    private Date updateTime;

    public String getForwardTrapId() {
        return forwardTrapId;
    }

    public void setForwardTrapId(String forwardTrapId) {
        this.forwardTrapId = forwardTrapId;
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
