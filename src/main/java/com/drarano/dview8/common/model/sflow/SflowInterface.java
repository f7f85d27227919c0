/*
 * Represents one interface of an sFlow device, stored by Spring Data MongoDB in the
 * sFlow_interface collection. Each record holds the owning device's id and IP, a network id, the
 * interface index, its link status and a creation date.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * sFlow 设备接口
 */
@Document(collection = "sFlow_interface")
public class SflowInterface {

    /**
     * Mapped to _id and generated on insert when null.
     */
    @Id
    private String id;

    private String deviceId;

    private String deviceIp;

    private String networkId;

    /**
     * A String rather than a number, so it compares and sorts as text: "10" orders before "9".
     */
    private String index;

    /**
     * Free-form text; no fixed set of link states is enforced here.
     */
    private String linkStatus;

    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
