/*
 * A MongoDB document for an archived alarm in DView8_AlarmHistory. It carries the fields of an
 * active alarm except networkId. It adds archiveTime, sourceAlarmId, reason, userId and
 * confirmWay. The all-arguments constructor builds a record in one call. The no-argument
 * constructor is the one Spring Data MongoDB uses when reading, after which the fields are filled.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 历史告警（已归档的告警）
 */
@Document(collection = "DView8_AlarmHistory")
public class AlarmHistory {

    @Id
    private String id;

    private String deviceId;

    private Integer ifIndex;

    private String templateId;

    private String categoryId;

    private String level;

    private Integer levelOrder;

    private String message;

    private Long duration;

    /**
     * A nullable Integer code; its values are not defined in this class.
     */
    private Integer confirmWay;

    private Date createTime;

    private Date updateTime;

    /**
     * Set independently of createTime and updateTime; nothing here requires archiveTime to be the
     * latest of the three.
     */
    private Date archiveTime;

    /**
     * A plain String, not a DBRef, so only the text is stored and nothing is resolved when
     * reading.
     */
    private String sourceAlarmId;

    /**
     * Taken by reference in both the constructor and the setter, so the caller's list is shared.
     */
    private List<String> events;

    private String reason;

    private String userId;

    /**
     * Leaves every field null; required for mapping and for building a record step by step through
     * the setters.
     */
    public AlarmHistory() {
    }

    /**
     * Parameter order differs from field order: levelOrder comes before categoryId, and events,
     * reason and userId come before confirmWay and the times. Several neighbouring parameters
     * share a type (String, Integer, Date), so a swapped argument still compiles. For example,
     * passing archiveTime where createTime belongs stores the wrong dates without any error.
     */
    public AlarmHistory(String id, String deviceId, Integer ifIndex, String templateId, String level, Integer levelOrder,
            String categoryId, String message, Long duration, List<String> events, String reason, String userId,
            Integer confirmWay, Date createTime, Date updateTime, Date archiveTime, String sourceAlarmId) {
        this.id = id;
        this.deviceId = deviceId;
        this.ifIndex = ifIndex;
        this.templateId = templateId;
        this.level = level;
        this.levelOrder = levelOrder;
        this.categoryId = categoryId;
        this.message = message;
        this.duration = duration;
        this.events = events;
        this.reason = reason;
        this.userId = userId;
        this.confirmWay = confirmWay;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.archiveTime = archiveTime;
        this.sourceAlarmId = sourceAlarmId;
    }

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

    public Integer getConfirmWay() {
        return confirmWay;
    }

    public void setConfirmWay(Integer confirmWay) {
        this.confirmWay = confirmWay;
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

    public String getSourceAlarmId() {
        return sourceAlarmId;
    }

    public void setSourceAlarmId(String sourceAlarmId) {
        this.sourceAlarmId = sourceAlarmId;
    }

    public List<String> getEvents() {
        return events;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
