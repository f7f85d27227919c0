/*
 * Maps one fan sample onto the DView8_Fan_Hour collection, keeping the raw speed with its status
 * and description. The day, week, month and quarter rollups keep none of these three fields; they
 * keep only an averaged speed per device, unit and fan id.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Fan speed samples (hour table)
 */
@Document(collection = "DView8_Fan_Hour")
public class FanHour {

    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    /**
     * Long fan identifier. The fanNumber field beside it is a separate Integer, so the two can
     * differ, and this class derives neither from the other.
     */
    private Long fanId;

    private Integer fanNumber;

    private Long speed;

    /**
     * Integer code whose meaning this class does not define. The description field holds free text
     * alongside it.
     */
    private Integer status;

    private String description;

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

    public Integer getFanNumber() {
        return fanNumber;
    }

    public void setFanNumber(Integer fanNumber) {
        this.fanNumber = fanNumber;
    }

    public Long getSpeed() {
        return speed;
    }

    public void setSpeed(Long speed) {
        this.speed = speed;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
