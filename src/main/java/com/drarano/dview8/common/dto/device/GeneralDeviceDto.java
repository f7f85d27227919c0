/*
 * Carries the editable general fields of one device as plain strings, keyed by deviceId. Category
 * and type each appear twice, as an ID and as a display value. The class does not keep each pair
 * consistent, so the filler must set both. Unset fields remain null, and no setter validates or
 * trims.
 */
package com.drarano.dview8.common.dto.device;

/**
 * description: 设备基本信息修改参数
 */
public class GeneralDeviceDto {

    /**
     * Identifies which device the other fields apply to; the bean itself does not require it to be
     * set.
     */
    private String deviceId;

    private String sysName;

    private String description;

    private String sysLocation;

    private String sysContact;

    /**
     * Both versions are free-form strings with no format check here.
     */
    private String fwVersion;

    private String hwVersion;

    /**
     * ID half of the category pair; deviceCategory holds the matching display value and is set
     * separately.
     */
    private String deviceCategoryId;

    /**
     * Display half of the category pair; DeviceCategoryEnum.getValue yields strings such as Other
     * that fit here.
     */
    private String deviceCategory;

    /**
     * ID half of the type pair; deviceType holds the display value and is not derived from this
     * ID.
     */
    private String deviceTypeId;

    private String deviceType;

    /**
     * A plain string alongside category and type; nothing here links it to either.
     */
    private String moduleType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSysLocation() {
        return sysLocation;
    }

    public void setSysLocation(String sysLocation) {
        this.sysLocation = sysLocation;
    }

    public String getSysContact() {
        return sysContact;
    }

    public void setSysContact(String sysContact) {
        this.sysContact = sysContact;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getDeviceCategoryId() {
        return deviceCategoryId;
    }

    public void setDeviceCategoryId(String deviceCategoryId) {
        this.deviceCategoryId = deviceCategoryId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }
}
