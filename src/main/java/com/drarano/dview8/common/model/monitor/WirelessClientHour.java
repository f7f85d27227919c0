/*
 * Maps one hour-granularity wireless client record to DView8_WirelessClient_Hour through Spring
 * Data MongoDB, keyed in practice by device and SSID name. Accessors copy values without checks.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Wireless clients of a device, hour granularity
 */
@Document(collection = "DView8_WirelessClient_Hour")
public class WirelessClientHour {

    @Id
    private ObjectId id;

    private String deviceId;

    /**
     * One row per SSID is possible for the same device and hour. Uniqueness is not enforced here.
     */
    private String ssidName;

    /**
     * A whole-number Long count. The day, week, month and quarter classes store a Double average
     * instead, so any code moving values between them must convert the type.
     */
    private Long authenticatedClientsCount;

    private Date createTime;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSsidName() {
        return ssidName;
    }

    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }

    public Long getAuthenticatedClientsCount() {
        return authenticatedClientsCount;
    }

    public void setAuthenticatedClientsCount(Long authenticatedClientsCount) {
        this.authenticatedClientsCount = authenticatedClientsCount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
