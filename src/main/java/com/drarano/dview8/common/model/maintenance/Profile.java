/*
 * Maps a profile to DView8_Profile, identifying its network and group both by id and by copied
 * name. The templates it contains are a list of untyped maps embedded in the same document. Their
 * shape is set by the code that fills them, not by this class. No accessor keeps the copied names
 * or updateTime in step with other changes.
 */
package com.drarano.dview8.common.model.maintenance;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 配置模板集 (Profile)：一个网络或设备组下的一组配置模板
 */
@Document(collection = "DView8_Profile")
public class Profile {

    /**
     * profileId is the _id. If it is left null, Spring Data assigns an ObjectId on insert and
     * writes it back into this field.
     */
    @Id
    private String profileId;

    private String name;

    /**
     * site is a single string with no separate id and name, unlike network and group, which each
     * carry both.
     */
    private String site;

    private String networkId;

    private String networkName;

    private String groupId;

    private String groupName;

    /**
     * customViewConfig shares only its name and type with the field on ConfigTask. Nothing here
     * copies one to the other, and it may be null.
     */
    private Boolean customViewConfig;

    /**
     * getConfigTemplates hands out the stored list, so edits through it change this profile. Any
     * nested maps or lists inside the entries are written as subdocuments and arrays.
     */
    private List<Map<String, Object>> configTemplates;

    private Date createTime;

    /**
     * No setter here refreshes updateTime, so a caller that changes the templates must set it too.
     */
    private Date updateTime;

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getCustomViewConfig() {
        return customViewConfig;
    }

    public void setCustomViewConfig(Boolean customViewConfig) {
        this.customViewConfig = customViewConfig;
    }

    public List<Map<String, Object>> getConfigTemplates() {
        return configTemplates;
    }

    public void setConfigTemplates(List<Map<String, Object>> configTemplates) {
        this.configTemplates = configTemplates;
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
