/*
 * Maps one record of the DView8_CustomMonitorData_Hour collection: a device, a category, a list of
 * free-form BSON documents as values, a merge flag and a creation time. Because org.bson.Document
 * is imported for the value list, the Spring mapping annotation is written with its full name to
 * avoid the clash.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.springframework.data.annotation.Id;

/**
 * Custom monitor data samples (hour table)
 */
@org.springframework.data.mongodb.core.mapping.Document(collection = "DView8_CustomMonitorData_Hour")
public class CustomMonitorDataHour {

    @Id
    private String id;

    private String deviceId;

    private String categoryId;

    /**
     * Each element is an untyped BSON document, so the keys inside are not fixed by this class.
     */
    private List<Document> value;

    /**
     * The getter is isMerge and the setter setMerge, so bean-based tools see a property named
     * merge, while Spring Data stores the field under isMerge.
     */
    private boolean isMerge;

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

    public List<Document> getValue() {
        return value;
    }

    public void setValue(List<Document> value) {
        this.value = value;
    }

    public boolean isMerge() {
        return isMerge;
    }

    public void setMerge(boolean isMerge) {
        this.isMerge = isMerge;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
