/*
 * Records one notification sent to one user for one alarm, in the MongoDB collection named by
 * @Document. It copies alarm and device details into the record and keeps separate read flags for
 * web and app, a send flag, and sound switches for each channel. The class has no logic, so all
 * copies and flags are only as current as the last caller made them. Both Date and Long forms of
 * the create and update times are stored, and neither is derived from the other.
 */
package com.drarano.dview8.common.model.notification;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 用户通知
 */
@Document(collection = "DView8_UserNotification")
public class UserNotification {

    /**
     * Primary key of this per-user record, separate from notificationId and alarmId.
     */
    @Id
    private String id;

    private String userId;

    /**
     * userId, notificationId and alarmId link this record to other data, but nothing here checks
     * those links or stops duplicate pairs.
     */
    private String notificationId;

    private String alarmId;

    /**
     * alarmName, alarmLevel, description, deviceName, categoryId and siteNetworkIp are copies
     * taken when the record is written, so later changes to the source do not update them.
     */
    private String alarmName;

    private String alarmLevel;

    /**
     * Stored next to alarmLevel with no mapping between them in this class, so sorting by
     * levelOrder assumes the writer set it to match the level.
     */
    private Integer levelOrder;

    private String description;

    private String deviceId;

    private String deviceName;

    private String categoryId;

    private String siteNetworkIp;

    private List<String> subscriptionMethods;

    /**
     * webRead and appRead are tracked on their own, so reading on one channel does not mark the
     * other unless a caller sets both.
     */
    private Boolean webRead;

    private Boolean appRead;

    /**
     * Nullable like the other Boolean flags, so null must be handled apart from false.
     */
    private Boolean send;

    /**
     * The per-channel sound flags are nullable, and this class gives them no default.
     */
    private Boolean isEnableWebSound;

    private Boolean isEnableAppSound;

    private Date createTime;

    private Date updateTime;

    /**
     * The Long timestamps are not kept in step with createTime and updateTime, so a caller that
     * updates one form must update the other.
     */
    private Long createTimeStamp;

    private Long updateTimeStamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public Integer getLevelOrder() {
        return levelOrder;
    }

    public void setLevelOrder(Integer levelOrder) {
        this.levelOrder = levelOrder;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSiteNetworkIp() {
        return siteNetworkIp;
    }

    public void setSiteNetworkIp(String siteNetworkIp) {
        this.siteNetworkIp = siteNetworkIp;
    }

    public List<String> getSubscriptionMethods() {
        return subscriptionMethods;
    }

    public void setSubscriptionMethods(List<String> subscriptionMethods) {
        this.subscriptionMethods = subscriptionMethods;
    }

    public Boolean getWebRead() {
        return webRead;
    }

    public void setWebRead(Boolean webRead) {
        this.webRead = webRead;
    }

    public Boolean getAppRead() {
        return appRead;
    }

    public void setAppRead(Boolean appRead) {
        this.appRead = appRead;
    }

    public Boolean getSend() {
        return send;
    }

    public void setSend(Boolean send) {
        this.send = send;
    }

    public Boolean getIsEnableWebSound() {
        return isEnableWebSound;
    }

    public void setIsEnableWebSound(Boolean isEnableWebSound) {
        this.isEnableWebSound = isEnableWebSound;
    }

    public Boolean getIsEnableAppSound() {
        return isEnableAppSound;
    }

    public void setIsEnableAppSound(Boolean isEnableAppSound) {
        this.isEnableAppSound = isEnableAppSound;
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

    public Long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(Long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public Long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(Long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }
}
