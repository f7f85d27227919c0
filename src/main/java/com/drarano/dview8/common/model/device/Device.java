/*
 * Persists one device in the DView8_Device collection, with id as _id and every other field stored
 * under its own name. Besides identity and network fields, it holds system fields such as sysName,
 * sysObjectId and sysUpTime. It also holds discovery and ping times, the latest backup, restore
 * and upgrade results, and asset fields. Three credentials and a DeviceExtInfo are nested objects
 * without any reference annotation, so Spring Data MongoDB writes them embedded in the device
 * document. Each device keeps its own copy, and a later change in the Credit or AccountCredit
 * collections does not reach devices already saved. All fields start null, and setters store
 * references as given.
 */
package com.drarano.dview8.common.model.device;

import java.util.Date;
import java.util.List;

import com.drarano.dview8.common.model.credit.AccountCredit;
import com.drarano.dview8.common.model.credit.Credit;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备信息
 */
@Document(collection = "DView8_Device")
public class Device {

    @Id
    private String id;

    /**
     * networkId and networkName are stored side by side. Setting one does not update the other, so
     * networkName keeps whatever text was last set even if the network changes.
     */
    private String networkId;

    private String networkName;

    /**
     * siteName is stored as text, not as a Site id, so no field here links it to a Site document.
     */
    private String siteName;

    private String macAddr;

    /**
     * ipAddr holds a single address, while interfaceIps holds a list; nothing here requires ipAddr
     * to appear in that list.
     */
    private String ipAddr;

    private String ipAlias;

    /**
     * The list is kept by reference, so mutating either the list passed in or the one
     * getInterfaceIps returns changes this device.
     */
    private List<String> interfaceIps;

    private String moduleType;

    private String vendor;

    /**
     * deviceType and deviceSecondaryType are plain strings, while deviceSecondaryTypeId and
     * deviceCategoryId hold id strings. This class does not keep the type names and the ids
     * consistent with each other.
     */
    private String deviceType;

    private String deviceSecondaryType;

    private String deviceSecondaryTypeId;

    private String deviceCategoryId;

    private String deviceRunType;

    /**
     * status and discoveryStatus are boxed Integers whose codes this class does not define; null
     * means unset and must be checked before unboxing.
     */
    private Integer status;

    private String deviceTemId;

    private String sysName;

    private String sysDescription;

    private String sysObjectId;

    /**
     * Long rather than long, so an unset uptime stays null instead of defaulting to 0.
     */
    private Long sysUpTime;

    private String sysLocation;

    private String sysContact;

    private String description;

    /**
     * discoveryTime, createTime, updateTime and lastPingTime are separate Dates set only by
     * callers, and the getters return the stored mutable instances.
     */
    private Date discoveryTime;

    private Integer discoveryStatus;

    private Date createTime;

    private Date updateTime;

    private Date lastPingTime;

    /**
     * snmpPrivilege is a free string; no values are fixed here.
     */
    private String snmpPrivilege;

    /**
     * credit is a whole Credit object, stored embedded, while CreditNetwork links credentials by
     * id. After the stored Credit is edited, the copy inside a saved device can therefore differ
     * from it.
     */
    private Credit credit;

    /**
     * wmiCredit and cliCredit are both AccountCredit and are told apart only by field name.
     * Nothing checks the AccountCredit type field against the slot that holds it.
     */
    private AccountCredit wmiCredit;

    private AccountCredit cliCredit;

    /**
     * extInfo is embedded whole, like the credentials; when it is null, Spring Data MongoDB by
     * default leaves it out of the saved document.
     */
    private DeviceExtInfo extInfo;

    /**
     * isManagedAp is a String, not a Boolean, so callers compare text rather than test a flag.
     */
    private String isManagedAp;

    /**
     * The three latest-result fields and upgradeStatus are free strings overwritten on each set,
     * so only the most recent value is kept.
     */
    private String latestBackupResult;

    private String latestRestoreResult;

    private String latestUpgradeResult;

    private String upgradeStatus;

    /**
     * keeper, serviceContact and serviceVendor are free strings with no format checks here.
     */
    private String keeper;

    /**
     * purchaseData and warrantlyExpiration are independent Dates; nothing here checks that one
     * falls before the other.
     */
    private Date purchaseData;

    private String serviceContact;

    private String serviceVendor;

    private Date warrantlyExpiration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getIpAlias() {
        return ipAlias;
    }

    public void setIpAlias(String ipAlias) {
        this.ipAlias = ipAlias;
    }

    public List<String> getInterfaceIps() {
        return interfaceIps;
    }

    public void setInterfaceIps(List<String> interfaceIps) {
        this.interfaceIps = interfaceIps;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSecondaryType() {
        return deviceSecondaryType;
    }

    public void setDeviceSecondaryType(String deviceSecondaryType) {
        this.deviceSecondaryType = deviceSecondaryType;
    }

    public String getDeviceSecondaryTypeId() {
        return deviceSecondaryTypeId;
    }

    public void setDeviceSecondaryTypeId(String deviceSecondaryTypeId) {
        this.deviceSecondaryTypeId = deviceSecondaryTypeId;
    }

    public String getDeviceCategoryId() {
        return deviceCategoryId;
    }

    public void setDeviceCategoryId(String deviceCategoryId) {
        this.deviceCategoryId = deviceCategoryId;
    }

    public String getDeviceRunType() {
        return deviceRunType;
    }

    public void setDeviceRunType(String deviceRunType) {
        this.deviceRunType = deviceRunType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDeviceTemId() {
        return deviceTemId;
    }

    public void setDeviceTemId(String deviceTemId) {
        this.deviceTemId = deviceTemId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysDescription() {
        return sysDescription;
    }

    public void setSysDescription(String sysDescription) {
        this.sysDescription = sysDescription;
    }

    public String getSysObjectId() {
        return sysObjectId;
    }

    public void setSysObjectId(String sysObjectId) {
        this.sysObjectId = sysObjectId;
    }

    public Long getSysUpTime() {
        return sysUpTime;
    }

    public void setSysUpTime(Long sysUpTime) {
        this.sysUpTime = sysUpTime;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDiscoveryTime() {
        return discoveryTime;
    }

    public void setDiscoveryTime(Date discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public Integer getDiscoveryStatus() {
        return discoveryStatus;
    }

    public void setDiscoveryStatus(Integer discoveryStatus) {
        this.discoveryStatus = discoveryStatus;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getLastPingTime() {
        return lastPingTime;
    }

    public void setLastPingTime(Date lastPingTime) {
        this.lastPingTime = lastPingTime;
    }

    public String getSnmpPrivilege() {
        return snmpPrivilege;
    }

    public void setSnmpPrivilege(String snmpPrivilege) {
        this.snmpPrivilege = snmpPrivilege;
    }

    public Credit getCredit() {
        return credit;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    public AccountCredit getWmiCredit() {
        return wmiCredit;
    }

    public void setWmiCredit(AccountCredit wmiCredit) {
        this.wmiCredit = wmiCredit;
    }

    public AccountCredit getCliCredit() {
        return cliCredit;
    }

    public void setCliCredit(AccountCredit cliCredit) {
        this.cliCredit = cliCredit;
    }

    public DeviceExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(DeviceExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public String getIsManagedAp() {
        return isManagedAp;
    }

    public void setIsManagedAp(String isManagedAp) {
        this.isManagedAp = isManagedAp;
    }

    public String getLatestBackupResult() {
        return latestBackupResult;
    }

    public void setLatestBackupResult(String latestBackupResult) {
        this.latestBackupResult = latestBackupResult;
    }

    public String getLatestRestoreResult() {
        return latestRestoreResult;
    }

    public void setLatestRestoreResult(String latestRestoreResult) {
        this.latestRestoreResult = latestRestoreResult;
    }

    public String getLatestUpgradeResult() {
        return latestUpgradeResult;
    }

    public void setLatestUpgradeResult(String latestUpgradeResult) {
        this.latestUpgradeResult = latestUpgradeResult;
    }

    public String getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(String upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getKeeper() {
        return keeper;
    }

    public void setKeeper(String keeper) {
        this.keeper = keeper;
    }

    public Date getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(Date purchaseData) {
        this.purchaseData = purchaseData;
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
}
