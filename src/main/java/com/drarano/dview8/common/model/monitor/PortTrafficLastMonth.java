/*
 * Maps one document of DView8_PortTrafficLast_Month: deviceId and ifIndex key a port, two Double
 * totals hold its inbound and outbound octets, and updateTime stamps the record. No logic lives
 * here, and nothing prevents two documents with the same deviceId and ifIndex.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 最近端口流量（月）: a snapshot of the busiest ports of the last period.
 */
@Document(collection = "DView8_PortTrafficLast_Month")
public class PortTrafficLastMonth {

    @Id
    private String id;

    private String deviceId;

    /**
     * Boxed Integer: compare with equals, since == can fail for equal values above 127.
     */
    private Integer ifIndex;

    /**
     * Stored exactly as set. A Double past 2^53 = 9007199254740992 can no longer represent every
     * whole octet count.
     */
    private Double ifInOctetsSum;

    private Double ifOutOctetsSum;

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

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public Double getIfInOctetsSum() {
        return ifInOctetsSum;
    }

    public void setIfInOctetsSum(Double ifInOctetsSum) {
        this.ifInOctetsSum = ifInOctetsSum;
    }

    public Double getIfOutOctetsSum() {
        return ifOutOctetsSum;
    }

    public void setIfOutOctetsSum(Double ifOutOctetsSum) {
        this.ifOutOctetsSum = ifOutOctetsSum;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
