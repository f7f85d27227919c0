/*
 * Stores an archived event in DView8_EventHistory. It keeps the device id with the device name,
 * IP, site, network and category, plus the template id, level, monitor type, message, alarm id and
 * archive time. Compared with Event, it lacks type, index, handler, and create and update times.
 */
package com.drarano.dview8.common.model.event;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 历史事件
 */
@Document(collection = "DView8_EventHistory")
public class EventHistory {

    /**
     * Mapped to _id. It is generated as an ObjectId on insert when left null.
     */
    @Id
    private String id;

    private String deviceId;

    /**
     * Stored under the key templateId, not Event's templateInstanceId, so queries on this
     * collection must use this key.
     */
    private String templateId;

    private String level;

    private String monitorType;

    private String deviceName;

    private String deviceIp;

    private String siteId;

    private String networkId;

    private String deviceCategory;

    private String message;

    /**
     * A plain string id with no database reference, so nothing checks on save that the alarm
     * exists.
     */
    private String alarmId;

    /**
     * This is the only timestamp in the record, so any ordering or filtering by time has to use
     * it.
     */
    private Date archiveTime;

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

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public Date getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(Date archiveTime) {
        this.archiveTime = archiveTime;
    }
}
