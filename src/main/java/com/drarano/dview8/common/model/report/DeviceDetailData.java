/*
 * Holds one report row of device details: address, site, network, system name, type and secondary
 * type id, vendor, description, keeper, module type, purchase and warranty dates, serial number,
 * service contact and vendor, MAC address, and hardware and firmware versions. It is a plain
 * holder with no persistence mapping and no logic. Every field is nullable, so code that writes
 * the row out must handle any missing value.
 */
package com.drarano.dview8.common.model.report;

import java.util.Date;

/**
 * One row of the inventory report: a device's identity, asset and version details.
 */
public class DeviceDetailData {

    /**
     * An address kept as a plain string with no format check.
     */
    private String deviceIP;

    /**
     * site and network hold whatever strings the caller supplies, not ids resolved here.
     */
    private String site;

    private String network;

    private String systemName;

    /**
     * deviceType and deviceSecondaryTypeId are set separately, and nothing here links one to the
     * other.
     */
    private String deviceType;

    private String deviceSecondaryTypeId;

    private String vendor;

    private String description;

    /**
     * A free string with no format rule.
     */
    private String keeper;

    private String moduleType;

    /**
     * Date is mutable and the getter returns the stored instance, so changing the returned value
     * changes this row.
     */
    private Date purchaseData;

    /**
     * Stored as given, with no uniqueness or format check.
     */
    private String serialNumber;

    private String serviceContact;

    private String serviceVendor;

    /**
     * Another mutable Date returned without a copy, and null when no expiry is known.
     */
    private Date warrantlyExpiration;

    /**
     * Any string is accepted, and no address format is checked.
     */
    private String macAddr;

    /**
     * hwVersion and fwVersion are plain strings with no version parsing or comparison here.
     */
    private String hwVersion;

    private String fwVersion;

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSecondaryTypeId() {
        return deviceSecondaryTypeId;
    }

    public void setDeviceSecondaryTypeId(String deviceSecondaryTypeId) {
        this.deviceSecondaryTypeId = deviceSecondaryTypeId;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeeper() {
        return keeper;
    }

    public void setKeeper(String keeper) {
        this.keeper = keeper;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public Date getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(Date purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getServiceContact() {
        return serviceContact;
    }

    public void setServiceContact(String serviceContact) {
        this.serviceContact = serviceContact;
    }

    public String getServiceVendor() {
        return serviceVendor;
    }

    public void setServiceVendor(String serviceVendor) {
        this.serviceVendor = serviceVendor;
    }

    public Date getWarrantlyExpiration() {
        return warrantlyExpiration;
    }

    public void setWarrantlyExpiration(Date warrantlyExpiration) {
        this.warrantlyExpiration = warrantlyExpiration;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }
}
