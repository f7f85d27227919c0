/*
 * Holds one power-supply status sample for a device and is mapped by Spring Data MongoDB to the
 * DView8_Power_Hour collection. The class has no logic of its own: whatever writes the samples
 * fills the fields, and readers get them back through plain getters.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Power supply status samples (hour table)
 */
@Document(collection = "DView8_Power_Hour")
public class PowerHour {

    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    /**
     * Long rather than long, so an unset id stays null instead of reading as zero.
     */
    private Long powerId;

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

    public Long getPowerId() {
        return powerId;
    }

    public void setPowerId(Long powerId) {
        this.powerId = powerId;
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

    /**
     * Returns the stored Date itself, so a caller that changes it changes this sample too.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
