/*
 * Maps one week's flash-utilisation rollup for a device unit onto the DView8_FlashUtili_Week
 * collection through Spring Data MongoDB.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Flash utilisation rolled up by week
 */
@Document(collection = "DView8_FlashUtili_Week")
public class FlashUtiliWeek {

    /**
     * String _id that Spring Data generates when it is null on insert; an existing id makes a save
     * overwrite that document.
     */
    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    /**
     * Same Double type as the value field of FlashUtiliHour, so readings carry into this average
     * without conversion.
     */
    private Double avgValue;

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

    public Double getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(Double avgValue) {
        this.avgValue = avgValue;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
