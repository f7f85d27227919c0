/*
 * A MongoDB document in DView8_MonitorBatchAlarmSetting that applies one MonitorAlarmSetting to a
 * list of devices as a named policy. The embedded setting has its own categoryId, separate from
 * this document's categoryId, and nothing here keeps the two equal. Entries in a device's
 * DeviceAlarmSetting can name such a policy through their batchSettingId.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 监控批量告警策略
 */
@Document(collection = "DView8_MonitorBatchAlarmSetting")
public class MonitorBatchAlarmSetting {

    @Id
    private String id;

    private String name;

    private String description;

    private String categoryId;

    /**
     * Boolean wrapper, so a missing flag reads as null rather than false.
     */
    private Boolean isBuiltIn;

    /**
     * Stored by reference; the getter hands out the same list, so edits through it change this
     * policy.
     */
    private List<String> deviceIds;

    private MonitorAlarmSetting alarmSetting;

    /**
     * Only an update time is kept, with no creation time; the setter stores whatever Date is
     * passed.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public MonitorAlarmSetting getAlarmSetting() {
        return alarmSetting;
    }

    public void setAlarmSetting(MonitorAlarmSetting alarmSetting) {
        this.alarmSetting = alarmSetting;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
