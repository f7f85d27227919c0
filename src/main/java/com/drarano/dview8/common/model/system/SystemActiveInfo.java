/*
 * Records system activation state in the DView8_SystemActiveInfo collection through Spring Data
 * MongoDB. It holds an org id, an activationFile string, an install edition number, a software
 * version, an autoUpgradeDV7Probe string, a count and two dates. It is a plain bean whose fields
 * are only set and read, with no derived values or checks.
 */
package com.drarano.dview8.common.model.system;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 系统激活信息：激活文件、安装版本及软件版本
 */
@Document(collection = "DView8_SystemActiveInfo")
public class SystemActiveInfo {

    /**
     * Typed as ObjectId rather than String, unlike the other models here; a null value is filled
     * with a generated ObjectId on insert.
     */
    @Id
    private ObjectId id;

    private String orgId;

    private String activationFile;

    /**
     * An Integer rather than an enum, so the edition codes it may hold are neither listed nor
     * checked in this class.
     */
    private Integer installEdition;

    private String softwareVersion;

    /**
     * A String, not a Boolean, so any text is accepted and readers must agree on which values mean
     * on or off.
     */
    private String autoUpgradeDV7Probe;

    /**
     * A boxed Integer: a document without count reads back as null, so incrementing it in Java
     * needs a null check first.
     */
    private Integer count;

    private Date createTime;

    private Date dv8SysUpdateTime;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getActivationFile() {
        return activationFile;
    }

    public void setActivationFile(String activationFile) {
        this.activationFile = activationFile;
    }

    public Integer getInstallEdition() {
        return installEdition;
    }

    public void setInstallEdition(Integer installEdition) {
        this.installEdition = installEdition;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getAutoUpgradeDV7Probe() {
        return autoUpgradeDV7Probe;
    }

    public void setAutoUpgradeDV7Probe(String autoUpgradeDV7Probe) {
        this.autoUpgradeDV7Probe = autoUpgradeDV7Probe;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getDv8SysUpdateTime() {
        return dv8SysUpdateTime;
    }

    public void setDv8SysUpdateTime(Date dv8SysUpdateTime) {
        this.dv8SysUpdateTime = dv8SysUpdateTime;
    }
}
