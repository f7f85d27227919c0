/*
 * Stores one access point reported by a device, with its MAC, SSID, physical mode and status, in
 * the DView8_RougeAP collection. It is a plain field holder; no field is checked or normalised
 * here, so MAC and SSID keep whatever form the writer used.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 非法AP
 */
@Document(collection = "DView8_RougeAP")
public class RougeAP {

    @Id
    private String id;

    private String deviceId;

    private String mac;

    private String ssid;

    private String physicalMode;

    /**
     * A free-text String, not an Integer as in PowerHour, so this class sets no range of values.
     */
    private String status;

    private Date updateTime;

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPhysicalMode() {
        return physicalMode;
    }

    public void setPhysicalMode(String physicalMode) {
        this.physicalMode = physicalMode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored Date itself, so changing it changes this record.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
