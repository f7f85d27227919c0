/*
 * Maps one record of the DView8_CPUUtili_Day collection: maximum, minimum and average CPU values
 * for a device, unit and CPU, stamped with a creation time. The Week, Month and Quarter classes
 * have the same fields and differ only in collection, so a change to this shape usually has to be
 * mirrored in them.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * CPU utilisation rolled up by day
 */
@Document(collection = "DView8_CPUUtili_Day")
public class CPUUtiliDay {

    /**
     * String key; if null on insert, Spring Data MongoDB generates an id.
     */
    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    private Long cpuId;

    /**
     * Boxed Doubles, so a missing statistic reads back as null and must be checked before
     * unboxing.
     */
    private Double maxValue;

    private Double minValue;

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

    public Long getCpuId() {
        return cpuId;
    }

    public void setCpuId(Long cpuId) {
        this.cpuId = cpuId;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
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
