/*
 * Holds one user-drawn link in the DView8_TopoUserLinkElement collection. It records only the
 * link's id, the networkId it belongs to and its last update time.
 */
package com.drarano.dview8.common.model.topology;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Topology link drawn by a user.
 */
@Document(collection = "DView8_TopoUserLinkElement")
public class TopoUserLinkElement {

    @Id
    private String id;

    private String networkId;

    /**
     * The getter and setter share one mutable Date, so changing that Date after reading it changes
     * this object too.
     */
    private Date lastUpdateTime;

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

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
