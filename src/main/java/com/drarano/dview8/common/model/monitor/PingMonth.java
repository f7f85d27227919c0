/*
 * Spring Data MongoDB entity for the month collection named in @Document, keyed by pingId. It
 * keeps a device's maximum and minimum response times as Doubles, an average response time as a
 * Long, a ping count, an online count and a creation time, all of which may be null.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Ping 响应（月）: a device's pings rolled up from the finer table.
 */
@Document(collection = "DView8_Ping_Month")
public class PingMonth {

    @Id
    private String pingId;

    private String deviceId;

    private Double responseTimeMax;

    private Double responseTimeMin;

    /**
     * Stored as a whole number only, so a computed average such as 8.4 has to become 8 or another
     * Long before setResponseTimeAvg accepts it; the fraction is not kept.
     */
    private Long responseTimeAvg;

    /**
     * pingCount is an Integer holding values up to 2147483647, and this class sets it
     * independently of onlineCount.
     */
    private Integer pingCount;

    private Integer onlineCount;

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

    public Double getResponseTimeMax() {
        return responseTimeMax;
    }

    public void setResponseTimeMax(Double responseTimeMax) {
        this.responseTimeMax = responseTimeMax;
    }

    public Double getResponseTimeMin() {
        return responseTimeMin;
    }

    public void setResponseTimeMin(Double responseTimeMin) {
        this.responseTimeMin = responseTimeMin;
    }

    public Long getResponseTimeAvg() {
        return responseTimeAvg;
    }

    public void setResponseTimeAvg(Long responseTimeAvg) {
        this.responseTimeAvg = responseTimeAvg;
    }

    public Integer getPingCount() {
        return pingCount;
    }

    public void setPingCount(Integer pingCount) {
        this.pingCount = pingCount;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(Integer onlineCount) {
        this.onlineCount = onlineCount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
