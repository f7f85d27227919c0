/*
 * A mutable bean that describes one alarm for output. Site, network and device are given by name
 * and IP rather than by ID. Every time appears twice, as a Date and as a Long. All fields start as
 * null, and the setters store values as given with no checks. Nothing in the class keeps a Date in
 * step with its Long, so whoever fills the bean must set both.
 */
package com.drarano.dview8.common.dto.alarm;

import java.util.Date;

/**
 * description: 告警输出
 */
public class AlarmDto {

    private String id;

    private String name;

    /**
     * Text level only; unlike the Alarm model there is no numeric levelOrder beside it, so
     * ordering by level has to be done before the DTO is built.
     */
    private String level;

    private String message;

    private String siteName;

    private String networkName;

    private String deviceIp;

    private String deviceName;

    private Date createTime;

    private Date updateTime;

    /**
     * Not derived from createTime; if only one of the pair is set, readers of the other see null.
     */
    private Long createTimestamp;

    /**
     * Same as createTimestamp: set independently of updateTime.
     */
    private Long updateTimestamp;

    /**
     * A Boolean wrapper, so null is a third state besides true and false. The getter is named
     * getIsEnableWebSound, so bean-based mappers see the property as isEnableWebSound; renaming
     * the accessor changes that name.
     */
    private Boolean isEnableWebSound;

    /**
     * Same wrapper and naming rule as isEnableWebSound.
     */
    private Boolean isEnableAppSound;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(Long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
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
}
