/*
 * Spring Data MongoDB entity for the hour collection named in @Document, storing one response time
 * per pingId together with the device id and a creation time.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Ping 响应（小时）: one ping sample of a device; responseTime above 0 means the device answered.
 */
@Document(collection = "DView8_Ping_Hour")
public class PingHour {

    @Id
    private String pingId;

    private String deviceId;

    /**
     * A boxed Double, so a document without this field reads back as null, and unboxing it to
     * compare with 0 then throws NullPointerException.
     */
    private Double responseTime;

    private Date createTime;

    public String getPingId() {
        return pingId;
    }

    public void setPingId(String pingId) {
        this.pingId = pingId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Double responseTime) {
        this.responseTime = responseTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
