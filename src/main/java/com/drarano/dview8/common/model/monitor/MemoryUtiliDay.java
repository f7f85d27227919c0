/*
 * Maps one day's memory-utilisation rollup for a device unit onto the DView8_MemoryUtili_Day
 * collection. It keeps maximum, minimum and average values plus three memory totals, all as
 * Double. The month class has the same fields, while the hour table stores its totals as Long, so
 * values moving from hour records into these rollups change type.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Memory utilisation rolled up by day
 */
@Document(collection = "DView8_MemoryUtili_Day")
public class MemoryUtiliDay {

    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    /**
     * No check in this class ties maxValue, minValue and avgValue together; any ordering between
     * them comes from the code that fills them.
     */
    private Double maxValue;

    private Double minValue;

    private Double avgValue;

    /**
     * Spring Data uses the field name as the MongoDB key, so renaming totalTotalMemory,
     * totalUsedMemory or totalFreeMemory changes the stored keys, and existing documents would no
     * longer fill those fields.
     */
    private Double totalTotalMemory;

    private Double totalUsedMemory;

    private Double totalFreeMemory;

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

    public Double getTotalTotalMemory() {
        return totalTotalMemory;
    }

    public void setTotalTotalMemory(Double totalTotalMemory) {
        this.totalTotalMemory = totalTotalMemory;
    }

    public Double getTotalUsedMemory() {
        return totalUsedMemory;
    }

    public void setTotalUsedMemory(Double totalUsedMemory) {
        this.totalUsedMemory = totalUsedMemory;
    }

    public Double getTotalFreeMemory() {
        return totalFreeMemory;
    }

    public void setTotalFreeMemory(Double totalFreeMemory) {
        this.totalFreeMemory = totalFreeMemory;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
