/*
 * Maps one record of the DView8_CustomMonitorData_Day collection, holding only the device id,
 * category id and creation time of a daily custom-monitor record; the Week, Month and Quarter
 * classes share this shape.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Custom monitor data rolled up by day
 */
@Document(collection = "DView8_CustomMonitorData_Day")
public class CustomMonitorDataDay {

    @Id
    private String id;

    private String deviceId;

    /**
     * String and Date fields start as null, and nothing in this class requires them to be set
     * before saving.
     */
    private String categoryId;

    private Date createTime;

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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
