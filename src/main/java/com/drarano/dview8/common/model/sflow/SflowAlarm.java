/*
 * Describes one raised sFlow alarm as a plain bean that Spring Data MongoDB persists to the
 * DView8_SflowAlarm collection. It carries the name of the alert it came from, the device,
 * category, level, source and message, plus a lastUpdate date. The object itself enforces no
 * allowed values for category or level.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * sFlow 告警
 */
@Document(collection = "DView8_SflowAlarm")
public class SflowAlarm {

    @Id
    private String sflowAlarmId;

    /**
     * Stores the alert's name as text rather than its sflowAlertId, so the link to an SflowAlert
     * rule is by name only.
     */
    private String sflowAlertName;

    private String deviceId;

    private String category;

    private String level;

    private String source;

    private String message;

    /**
     * A java.util.Date, which MongoDB stores as a BSON date, so alarms can be sorted or
     * range-filtered on it as real times rather than strings.
     */
    private Date lastUpdate;

    public String getSflowAlarmId() {
        return sflowAlarmId;
    }

    public void setSflowAlarmId(String sflowAlarmId) {
        this.sflowAlarmId = sflowAlarmId;
    }

    public String getSflowAlertName() {
        return sflowAlertName;
    }

    public void setSflowAlertName(String sflowAlertName) {
        this.sflowAlertName = sflowAlertName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
