/*
 * Filter for alarm queries. It offers each criterion both as a single ID and as a list of IDs. All
 * four start as null, and the class itself does not say how a single value and its list combine.
 */
package com.drarano.dview8.common.dto.alarm;

import java.util.List;

/**
 * 告警查询条件
 */
public class AlarmQueryDTO {

    private String deviceId;

    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through the getter.
     */
    private List<String> deviceIds;

    private String categoryId;

    private List<String> categoryIds;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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
}
