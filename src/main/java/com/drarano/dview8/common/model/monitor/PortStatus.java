/*
 * Spring Data MongoDB entity for the collection named in @Document. A device id and an ifIndex
 * identify a port, and portStatusList is embedded in the same document as an array of
 * PortStatusItem values.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 端口状态: the status items recorded for one port of a device.
 */
@Document(collection = "DView8_PortStatus")
public class PortStatus {

    @Id
    private String id;

    private String deviceId;

    private Integer ifIndex;

    /**
     * The setter keeps the caller's list and the getter returns that same list, so later changes
     * made through either reference show up in this entity; the field may also be null.
     */
    private List<PortStatusItem> portStatusList;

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

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public List<PortStatusItem> getPortStatusList() {
        return portStatusList;
    }

    public void setPortStatusList(List<PortStatusItem> portStatusList) {
        this.portStatusList = portStatusList;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
