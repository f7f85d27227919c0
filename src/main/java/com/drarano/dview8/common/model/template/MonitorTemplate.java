/*
 * Stores a monitor template in DView8_MonitorTemplate: its name, category, vendor, an interval, a
 * protocol and a built-in flag, plus one embedded MonitorTemplateItem with the SNMP OIDs and the
 * expression it reads. It points to a single device template by id, while DeviceTemplate holds a
 * list of monitor template ids in the other direction. No code here keeps the two directions in
 * step.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 指标模板
 */
@Document(collection = "DView8_MonitorTemplate")
public class MonitorTemplate {

    @Id
    private String monitorTemId;

    private String monitorName;

    /**
     * Both the category text and its id are stored, as in ConfigurationTemplate, so callers must
     * copy a renamed MonitorCategory here.
     */
    private String monitorCategory;

    private String monitorCategoryId;

    private String description;

    private String vendorId;

    private String vendorName;

    /**
     * An Integer wrapper with no unit or range check here; it is null when unset, so arithmetic on
     * it must test for null first.
     */
    private Integer monitorInterval;

    private String protocol;

    private Boolean isBuiltIn;

    /**
     * An embedded sub-document, not an id; replacing it through the setter replaces the whole
     * item, including its OID list.
     */
    private MonitorTemplateItem monitorItem;

    /**
     * A single id, so each monitor template is tied to at most one device template.
     */
    private String deviceTemplateId;

    private Date updateTime;

    public String getMonitorTemId() {
        return monitorTemId;
    }

    public void setMonitorTemId(String monitorTemId) {
        this.monitorTemId = monitorTemId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getMonitorCategory() {
        return monitorCategory;
    }

    public void setMonitorCategory(String monitorCategory) {
        this.monitorCategory = monitorCategory;
    }

    public String getMonitorCategoryId() {
        return monitorCategoryId;
    }

    public void setMonitorCategoryId(String monitorCategoryId) {
        this.monitorCategoryId = monitorCategoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Integer getMonitorInterval() {
        return monitorInterval;
    }

    public void setMonitorInterval(Integer monitorInterval) {
        this.monitorInterval = monitorInterval;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public MonitorTemplateItem getMonitorItem() {
        return monitorItem;
    }

    public void setMonitorItem(MonitorTemplateItem monitorItem) {
        this.monitorItem = monitorItem;
    }

    public String getDeviceTemplateId() {
        return deviceTemplateId;
    }

    public void setDeviceTemplateId(String deviceTemplateId) {
        this.deviceTemplateId = deviceTemplateId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
