/*
 * Stores one temperature sample for a device unit and temperature id in the
 * DView8_Temperature_Hour collection, with the current reading, a high and a low value and a
 * description. The Day, Week, Month and Quarter classes keep the same three ids but hold only a
 * Double avgValue.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Temperature samples (hour table)
 */
@Document(collection = "DView8_Temperature_Hour")
public class TemperatureHour {

    @Id
    private String id;

    private String deviceId;

    private Long unitId;

    private Long temperatureId;

    /**
     * The readings are Long, so fractional values cannot be stored here; the class does not check
     * that lowValue is at most currentValue or that currentValue is at most highValue.
     */
    private Long currentValue;

    private Long highValue;

    private Long lowValue;

    /**
     * Free text with no fixed format.
     */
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

    public Long getTemperatureId() {
        return temperatureId;
    }

    public void setTemperatureId(Long temperatureId) {
        this.temperatureId = temperatureId;
    }

    public Long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Long currentValue) {
        this.currentValue = currentValue;
    }

    public Long getHighValue() {
        return highValue;
    }

    public void setHighValue(Long highValue) {
        this.highValue = highValue;
    }

    public Long getLowValue() {
        return lowValue;
    }

    public void setLowValue(Long lowValue) {
        this.lowValue = lowValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
