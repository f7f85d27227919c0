/*
 * Maps one memory-utilisation reading of a device unit onto the DView8_MemoryUtili_Hour
 * collection. It holds a Double value beside an avgValue and three memory totals, which are all
 * Long. The day and month rollups store avgValue and the totals as Double, so copying between them
 * needs an explicit conversion from Long.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Memory utilisation samples (hour table)
 */
@Document(collection = "DView8_MemoryUtili_Hour")
public class MemoryUtiliHour {

    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    private Double value;

    /**
     * Long, so it holds whole numbers only. A fractional average such as 42.7 cannot be kept here
     * without rounding, unlike avgValue in MemoryUtiliDay.
     */
    private Long avgValue;

    private Long totalTotalMemory;

    /**
     * Boxed Long, so a null total stays null, and unboxing it (for example, to subtract used from
     * total) throws NullPointerException.
     */
    private Long totalUsedMemory;

    private Long totalFreeMemory;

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

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Long getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(Long avgValue) {
        this.avgValue = avgValue;
    }

    public Long getTotalTotalMemory() {
        return totalTotalMemory;
    }

    public void setTotalTotalMemory(Long totalTotalMemory) {
        this.totalTotalMemory = totalTotalMemory;
    }

    public Long getTotalUsedMemory() {
        return totalUsedMemory;
    }

    public void setTotalUsedMemory(Long totalUsedMemory) {
        this.totalUsedMemory = totalUsedMemory;
    }

    public Long getTotalFreeMemory() {
        return totalFreeMemory;
    }

    public void setTotalFreeMemory(Long totalFreeMemory) {
        this.totalFreeMemory = totalFreeMemory;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
