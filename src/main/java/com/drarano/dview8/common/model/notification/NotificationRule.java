/*
 * Holds one notification rule in the MongoDB collection named by @Document: who subscribes, how,
 * and which devices, categories, ports and schedule ranges the rule covers. The class only stores
 * values and checks nothing. Lists are kept by reference and may be null, so code reading a rule
 * must allow for a missing list as well as an empty one.
 */
package com.drarano.dview8.common.model.notification;

import com.drarano.dview8.common.model.alarm.DeviceToPorts;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 通知规则
 */
@Document(collection = "DView8_NotificationRule")
public class NotificationRule {

    /**
     * Primary key of the rule document; saving with an existing id replaces that document.
     */
    @Id
    private String id;

    private String name;

    /**
     * type and subscriberType are free strings, and their allowed values are not limited here.
     */
    private String type;

    private String description;

    private String subscriberType;

    /**
     * A list of method names, and this class does not stop duplicates.
     */
    private List<String> subscriptionMethods;

    /**
     * A Boolean wrapper, so null is possible; the getter and setter keep the is-prefix in their
     * names.
     */
    private Boolean isOpen;

    private String userId;

    /**
     * deviceIds, categoryIds and portIndexes are independent filters, and no rule here says how
     * they combine.
     */
    private List<String> deviceIds;

    /**
     * The single categoryId and the list categoryIds are both kept, and nothing makes one contain
     * the other.
     */
    private String categoryId;

    private List<String> categoryIds;

    /**
     * Stored as a list of embedded DeviceToPorts entries, in the order the caller supplied.
     */
    private List<DeviceToPorts> portIndexes;

    /**
     * subscribersCount is not computed from subscribers, so the two agree only if the caller sets
     * both.
     */
    private List<String> subscribers;

    private Integer subscribersCount;

    /**
     * Holds ids only, and this class does not check that they exist.
     */
    private List<String> scheduleRangeIds;

    /**
     * Never set automatically, so the saver must fill it in.
     */
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }

    public List<String> getSubscriptionMethods() {
        return subscriptionMethods;
    }

    public void setSubscriptionMethods(List<String> subscriptionMethods) {
        this.subscriptionMethods = subscriptionMethods;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public List<DeviceToPorts> getPortIndexes() {
        return portIndexes;
    }

    public void setPortIndexes(List<DeviceToPorts> portIndexes) {
        this.portIndexes = portIndexes;
    }

    public List<String> getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(List<String> subscribers) {
        this.subscribers = subscribers;
    }

    public Integer getSubscribersCount() {
        return subscribersCount;
    }

    public void setSubscribersCount(Integer subscribersCount) {
        this.subscribersCount = subscribersCount;
    }

    public List<String> getScheduleRangeIds() {
        return scheduleRangeIds;
    }

    public void setScheduleRangeIds(List<String> scheduleRangeIds) {
        this.scheduleRangeIds = scheduleRangeIds;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
