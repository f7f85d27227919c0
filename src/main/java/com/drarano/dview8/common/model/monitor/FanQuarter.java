/*
 * Maps one quarter's fan-speed rollup onto the DView8_Fan_Quarter collection. Its fields match the
 * day, week and month rollups, so values can be copied field for field between them.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Fan speed rolled up by quarter
 */
@Document(collection = "DView8_Fan_Quarter")
public class FanQuarter {

    /**
     * String _id that Spring Data generates when it is null on insert.
     */
    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    private Long fanId;

    /**
     * Boxed Double, so a missing average reads back as null, and unboxing it without a check
     * throws NullPointerException.
     */
    private Double avgSpeed;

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

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public Long getFanId() {
        return fanId;
    }

    public void setFanId(Long fanId) {
        this.fanId = fanId;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
