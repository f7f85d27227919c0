/*
 * Stores one port of a device in the DView8_Interface collection. It links to the device and the
 * network by id and records two indexes, a name and description, MAC values, admin and operational
 * status, connection details and where the data came from. Spring Data MongoDB maps each field by
 * its name, so renaming a field changes the stored key and leaves older documents unread for that
 * field.
 */
package com.drarano.dview8.common.model.device;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备端口信息
 */
@Document(collection = "DView8_Interface")
public class Interface {

    /**
     * Mapped to the document _id. If it is null on insert, Spring Data MongoDB generates an
     * ObjectId and writes it back into this field.
     */
    @Id
    private String id;

    private String deviceId;

    private String networkId;

    /**
     * index and portIndex are two separate integers, and nothing here relates one to the other, so
     * each must be set on its own.
     */
    private Integer index;

    private Integer portIndex;

    private String name;

    private String description;

    private String intfMacAddr;

    private String connectedMac;

    private String deviceMacAddr;

    /**
     * Both status codes are boxed Integers with no range check, so any value, null included, is
     * stored exactly as given.
     */
    private Integer adminStatus;

    private Integer operStatus;

    private String sysName;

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

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(Integer portIndex) {
        this.portIndex = portIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntfMacAddr() {
        return intfMacAddr;
    }

    public void setIntfMacAddr(String intfMacAddr) {
        this.intfMacAddr = intfMacAddr;
    }

    public String getConnectedMac() {
        return connectedMac;
    }

    public void setConnectedMac(String connectedMac) {
        this.connectedMac = connectedMac;
    }

    public String getDeviceMacAddr() {
        return deviceMacAddr;
    }

    public void setDeviceMacAddr(String deviceMacAddr) {
        this.deviceMacAddr = deviceMacAddr;
    }

    public Integer getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(Integer adminStatus) {
        this.adminStatus = adminStatus;
    }

    public Integer getOperStatus() {
        return operStatus;
    }

    public void setOperStatus(Integer operStatus) {
        this.operStatus = operStatus;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    /**
     * These fields are declared after the accessors but are persisted like every other field,
     * since field order has no effect on the stored document.
     */
    private String connectedIfName;

    private String detectionSource;

    /**
     * Stored as a MongoDB date with millisecond precision. The setter keeps the caller's mutable
     * Date instance, so changing that object afterwards also changes this record.
     */
    private Date updateTime;

    public String getConnectedIfName() {
        return connectedIfName;
    }

    public void setConnectedIfName(String connectedIfName) {
        this.connectedIfName = connectedIfName;
    }

    public String getDetectionSource() {
        return detectionSource;
    }

    public void setDetectionSource(String detectionSource) {
        this.detectionSource = detectionSource;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
