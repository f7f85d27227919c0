/*
 * Monitor alarm configuration for one category. It holds an on/off flag, the alarm items, curb
 * schedule IDs and an optional batch setting ID. It is embedded in both DeviceAlarmSetting and
 * MonitorBatchAlarmSetting.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

/**
 * 监控告警配置
 */
public class MonitorAlarmSetting {

    private String categoryId;

    /**
     * Boolean wrapper: null is neither on nor off, and unboxing a null in a condition throws
     * NullPointerException.
     */
    private Boolean isOpen;

    private List<MonitorAlarmItem> alarmItems;

    /**
     * IDs only; nothing here resolves them to schedules.
     */
    private List<String> curbScheduleIds;

    /**
     * A String ID only; nothing here resolves it or checks that the batch setting exists.
     */
    private String batchSettingId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public List<MonitorAlarmItem> getAlarmItems() {
        return alarmItems;
    }

    public void setAlarmItems(List<MonitorAlarmItem> alarmItems) {
        this.alarmItems = alarmItems;
    }

    public List<String> getCurbScheduleIds() {
        return curbScheduleIds;
    }

    public void setCurbScheduleIds(List<String> curbScheduleIds) {
        this.curbScheduleIds = curbScheduleIds;
    }

    public String getBatchSettingId() {
        return batchSettingId;
    }

    public void setBatchSettingId(String batchSettingId) {
        this.batchSettingId = batchSettingId;
    }
}
