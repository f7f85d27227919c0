/*
 * Holds the metadata record for a maintenance file in DView8_MaintenanceFile. It ties the file to
 * a device, site, network and device template by id, and also copies siteName and networkName into
 * the record. Those copies are not refreshed by anything here, so a rename elsewhere shows only
 * once these fields are rewritten. The file's use is tracked through usedStatus, the baseLined and
 * firmwareFileShared flags, and a list of related task ids.
 */
package com.drarano.dview8.common.model.maintenance;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 维护文件：配置备份文件或固件文件的描述，内容存于 GridFS (fileId)
 */
@Document(collection = "DView8_MaintenanceFile")
public class MaintenanceFile {

    /**
     * id is this record's _id and is separate from fileId. Deleting the record by id does not
     * remove the content stored under fileId; that content must be removed separately.
     */
    @Id
    private String id;

    private String fileId;

    private String fileName;

    private String fileType;

    /**
     * md5Id is a plain string field, and this class neither computes it nor checks it against the
     * stored content.
     */
    private String md5Id;

    private String description;

    private String deviceId;

    private String siteId;

    /**
     * siteName and networkName are display names copied next to siteId and networkId. This class
     * keeps no link between each pair, so whoever renames a site or network must update these
     * copies.
     */
    private String siteName;

    private String networkId;

    private String networkName;

    private String deviceTemId;

    private String moduleName;

    private String uploadedUsrName;

    private String usedStatus;

    /**
     * baseLined and firmwareFileShared are Boolean and may be null. Read them with
     * Boolean.TRUE.equals or an explicit null check, because auto-unboxing null throws.
     */
    private Boolean baseLined;

    private Boolean firmwareFileShared;

    /**
     * relationalTaskIds is returned by reference, so adding or removing ids through the getter
     * changes this object directly. The list does no duplicate check, so the same task id can
     * appear twice.
     */
    private List<String> relationalTaskIds;

    /**
     * uploadTime, createTime and updateTime are three independent dates. None is set automatically
     * by this class, so each stays null until a caller assigns it.
     */
    private Date uploadTime;

    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getMd5Id() {
        return md5Id;
    }

    public void setMd5Id(String md5Id) {
        this.md5Id = md5Id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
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

    public String getDeviceTemId() {
        return deviceTemId;
    }

    public void setDeviceTemId(String deviceTemId) {
        this.deviceTemId = deviceTemId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getUploadedUsrName() {
        return uploadedUsrName;
    }

    public void setUploadedUsrName(String uploadedUsrName) {
        this.uploadedUsrName = uploadedUsrName;
    }

    public String getUsedStatus() {
        return usedStatus;
    }

    public void setUsedStatus(String usedStatus) {
        this.usedStatus = usedStatus;
    }

    public Boolean getBaseLined() {
        return baseLined;
    }

    public void setBaseLined(Boolean baseLined) {
        this.baseLined = baseLined;
    }

    public Boolean getFirmwareFileShared() {
        return firmwareFileShared;
    }

    public void setFirmwareFileShared(Boolean firmwareFileShared) {
        this.firmwareFileShared = firmwareFileShared;
    }

    public List<String> getRelationalTaskIds() {
        return relationalTaskIds;
    }

    public void setRelationalTaskIds(List<String> relationalTaskIds) {
        this.relationalTaskIds = relationalTaskIds;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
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
}
