/*
 * A MongoDB document for an active alarm, stored in the DView8_Alarm collection with id as the
 * document key. It refers to device, network, template and category by ID, whereas AlarmDto is an
 * output form that shows names instead. Level is stored both as text and as the numeric
 * levelOrder. The class does not derive one from the other, so writers must set both.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 当前告警
 */
@Document(collection = "DView8_Alarm")
public class Alarm {

    @Id
    private String id;

    private String deviceId;

    private String networkId;

    /**
     * Nullable Integer: compare values with equals, not ==, because boxed values outside the small
     * cache are distinct objects.
     */
    private Integer ifIndex;

    private String templateId;

    private String categoryId;

    private String level;

    /**
     * Numeric companion of level. It is not kept in step with level by this class.
     */
    private Integer levelOrder;

    private String message;

    private Long duration;

    /**
     * createTime and updateTime are set independently; nothing here orders them or updates
     * updateTime automatically.
     */
    private Date createTime;

    private Date updateTime;

    /**
     * Stored by reference. The getter returns the same list, so changes made through it alter this
     * alarm.
     */
    private List<String> events;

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

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Integer getLevelOrder() {
        return levelOrder;
    }

    public void setLevelOrder(Integer levelOrder) {
        this.levelOrder = levelOrder;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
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

    public List<String> getEvents() {
        return events;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }
}
