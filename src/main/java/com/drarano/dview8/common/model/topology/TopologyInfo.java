/*
 * Holds one record in the DView8_TopologyInfo collection that ties an IP string and a MAC string
 * to a networkId and a siteId, with id as the stored _id. Addresses are kept as text exactly as
 * set. Two different spellings of the same address therefore count as different values in equality
 * queries on these fields.
 */
package com.drarano.dview8.common.model.topology;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Topology information of an address in a network.
 */
@Document(collection = "DView8_TopologyInfo")
public class TopologyInfo {

    @Id
    private String id;

    private String ip;

    private String mac;

    private String networkId;

    private String siteId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
