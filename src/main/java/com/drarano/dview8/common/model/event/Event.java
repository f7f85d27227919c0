/*
 * Stores one event in the DView8_HistoryEvent collection. It keeps the device id alongside copies
 * of that device's name, IP, site, network and category, plus the template instance that raised
 * it, the level, type and monitor type, the message, and alarm and handler ids. The copied device
 * values are whatever was set when the event was written; nothing here keeps them in step with the
 * device. Create, update and archive times track the record over its life.
 */
package com.drarano.dview8.common.model.event;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 事件
 */
@Document(collection = "DView8_HistoryEvent")
public class Event {

    /**
     * Mapped to _id. It is generated as an ObjectId on insert when left null.
     */
    @Id
    private String id;

    private String deviceId;

    /**
     * Event keeps templateInstanceId, while EventHistory keeps templateId. Moving data between the
     * two classes therefore needs an explicit mapping of these fields.
     */
    private String templateInstanceId;

    /**
     * level, type and monitorType are free strings with no fixed set enforced here, so comparisons
     * are by exact text, case included.
     */
    private String level;

    private String type;

    private String monitorType;

    private String deviceName;

    private String deviceIp;

    private String siteId;

    private String networkId;

    private String deviceCategory;

    private String message;

    /**
     * EventHistory has no index, type or handlerId field, so these values have no place in a
     * history record.
     */
    private Integer index;

    private String alarmId;

    private String handlerId;

    private Date createTime;

    private Date updateTime;

    /**
     * The three timestamps are each null until set. Nothing here orders them, so archiveTime is
     * never checked against createTime.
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

    public String getTemplateInstanceId() {
        return templateInstanceId;
    }

    public void setTemplateInstanceId(String templateInstanceId) {
        this.templateInstanceId = templateInstanceId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(Date archiveTime) {
        this.archiveTime = archiveTime;
    }
}
