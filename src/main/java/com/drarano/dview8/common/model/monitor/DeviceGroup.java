/*
 * Maps one document of the DView8_DeviceGroup collection: a named, described group of device ids
 * owned by a user id, with creation and update times. The times are Longs rather than Dates, so
 * they are stored as numbers and their unit is up to the code that sets them.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备分组
 */
@Document(collection = "DView8_DeviceGroup")
public class DeviceGroup {

    @Id
    private String id;

    private String userId;

    private String name;

    private String description;

    /**
     * The list is stored and returned by reference, not copied, so edits made through getDeviceIds
     * change this entity; nothing here removes duplicates or nulls.
     */
    private List<String> deviceIds;

    private Long createTime;

    private Long updateTime;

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

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
