/*
 * Holds one topology node stored in the DView8_TopoNodeElement collection, with only an id, a MAC
 * address string and a networkId. The MAC string is kept exactly as given, with no format check or
 * normalising of case.
 */
package com.drarano.dview8.common.model.topology;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Topology node.
 */
@Document(collection = "DView8_TopoNodeElement")
public class TopoNodeElement {

    @Id
    private String id;

    private String macAddr;

    private String networkId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
}
