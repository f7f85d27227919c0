/*
 * Stores a monitor category in DView8_MonitorCategory as a plain bean with its name, flags,
 * protocol, value unit and update time. MonitorTemplate has a field with the same protocol name
 * and a monitorCategoryId matching this class's key, but nothing here links the two.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Monitor category.
 */
@Document(collection = "DView8_MonitorCategory")
public class MonitorCategory {

    @Id
    private String monitorCategoryId;

    private String monitorCategoryName;

    private String description;

    private Boolean isBuiltIn;

    /**
     * A Boolean wrapper that reads null when the document lacks it, so unboxing it in a condition
     * throws a NullPointerException.
     */
    private Boolean isSupportDataMerge;

    private String protocol;

    /**
     * Free text with no check against a fixed set of units.
     */
    private String valueUnit;

    private Date updateTime;

    public String getMonitorCategoryId() {
        return monitorCategoryId;
    }

    public void setMonitorCategoryId(String monitorCategoryId) {
        this.monitorCategoryId = monitorCategoryId;
    }

    public String getMonitorCategoryName() {
        return monitorCategoryName;
    }

    public void setMonitorCategoryName(String monitorCategoryName) {
        this.monitorCategoryName = monitorCategoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public Boolean getIsSupportDataMerge() {
        return isSupportDataMerge;
    }

    public void setIsSupportDataMerge(Boolean isSupportDataMerge) {
        this.isSupportDataMerge = isSupportDataMerge;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
