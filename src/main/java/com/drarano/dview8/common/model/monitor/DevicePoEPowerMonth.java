/*
 * Maps one monthly PoE power record for a single port of a device onto the
 * DView8_DevicePoEPower_Month MongoDB collection through Spring Data. The week and quarter classes
 * have the same shape but write to their own collections.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * PoE power of a device port rolled up by month
 */
@Document(collection = "DView8_DevicePoEPower_Month")
public class DevicePoEPowerMonth {

    /**
     * Holds the document _id. If it is null on insert, Spring Data fills it with a generated
     * value.
     */
    @Id
    private String id;

    private String deviceId;

    /**
     * Together with deviceId, this names the port that the power and current figures belong to.
     */
    private Integer portIndex;

    private Double power;

    private Double current;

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

    public Integer getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(Integer portIndex) {
        this.portIndex = portIndex;
    }

    public Double getPower() {
        return power;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    public Double getCurrent() {
        return current;
    }

    public void setCurrent(Double current) {
        this.current = current;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
