/*
 * Stores a device template in DView8_DeviceTemplate: a model with its vendor, device category and
 * type, plus lists of ids for the attribute, monitor and configuration templates it uses and a
 * single panel template id. The linked templates are referenced only by id strings, so loading a
 * full device definition means fetching each id from its own collection. extendedInfos is the one
 * part embedded in the document itself. Like the other models, it has no behaviour beyond
 * accessors.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Device template: model, vendor, category and the templates a device of that model uses.
 */
@Document(collection = "DView8_DeviceTemplate")
public class DeviceTemplate {

    @Id
    private String deviceTemId;

    private String modelName;

    private String vendorId;

    private String vendorName;

    /**
     * deviceCategory is a single string and deviceCategories is a list; they are separate fields,
     * and no code here keeps one consistent with the other.
     */
    private String deviceCategory;

    private List<String> deviceCategories;

    private String deviceTypeId;

    private String deviceOid;

    private String hardwareVersion;

    private Boolean isBuiltIn;

    /**
     * Each list accessor hands back this same list object, so callers edit the template in place.
     * By default Spring Data leaves a null list out of the document, while an empty list is stored
     * as an empty array.
     */
    private List<String> attributeTemplateIds;

    private List<String> monitorTemplateIds;

    private List<String> configTemplateIds;

    /**
     * A single id, unlike the three id lists above, so a template links to at most one panel
     * template.
     */
    private String panelTemplateId;

    private List<OIDEnumValue> extendedInfos;

    private Date updateTime;

    public String getDeviceTemId() {
        return deviceTemId;
    }

    public void setDeviceTemId(String deviceTemId) {
        this.deviceTemId = deviceTemId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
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

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public List<String> getDeviceCategories() {
        return deviceCategories;
    }

    public void setDeviceCategories(List<String> deviceCategories) {
        this.deviceCategories = deviceCategories;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceOid() {
        return deviceOid;
    }

    public void setDeviceOid(String deviceOid) {
        this.deviceOid = deviceOid;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public List<String> getAttributeTemplateIds() {
        return attributeTemplateIds;
    }

    public void setAttributeTemplateIds(List<String> attributeTemplateIds) {
        this.attributeTemplateIds = attributeTemplateIds;
    }

    public List<String> getMonitorTemplateIds() {
        return monitorTemplateIds;
    }

    public void setMonitorTemplateIds(List<String> monitorTemplateIds) {
        this.monitorTemplateIds = monitorTemplateIds;
    }

    public List<String> getConfigTemplateIds() {
        return configTemplateIds;
    }

    public void setConfigTemplateIds(List<String> configTemplateIds) {
        this.configTemplateIds = configTemplateIds;
    }

    public String getPanelTemplateId() {
        return panelTemplateId;
    }

    public void setPanelTemplateId(String panelTemplateId) {
        this.panelTemplateId = panelTemplateId;
    }

    public List<OIDEnumValue> getExtendedInfos() {
        return extendedInfos;
    }

    public void setExtendedInfos(List<OIDEnumValue> extendedInfos) {
        this.extendedInfos = extendedInfos;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
