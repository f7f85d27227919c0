/*
 * Holds one network record stored in the MongoDB collection named by @Document, with plain getters
 * and setters and no logic of its own. Spring Data maps each field under its Java name, and
 * networkId becomes the document key. Every field starts as null and stays null until a setter
 * runs or a stored document is read. No check here ties any value to another, such as siteId to
 * site, or the three probe ids to each other.
 */
package com.drarano.dview8.common.model.network;

import java.util.Date;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 网络
 */
@Document(collection = "DView8_Network")
public class Network {

    @Id
    private String networkId;

    private String networkName;

    /**
     * siteId and site are stored separately, and nothing here keeps them matching, so code that
     * changes one must set the other itself.
     */
    private String siteId;

    private String site;

    /**
     * probeId, primaryProbeId and standbyProbeId are three independent strings, and this class
     * does not require any of them to be set or to differ.
     */
    private String probeId;

    private String primaryProbeId;

    private String standbyProbeId;

    /**
     * A Boolean wrapper, so it has three states: null (never set or missing from the document),
     * true and false; unboxing it while null throws.
     */
    private Boolean autoManaged;

    /**
     * An untyped map saved as an embedded document, with keys and value types left to its callers;
     * the getter returns this same map, so a caller's changes alter the entity.
     */
    private Map<String, Object> discoveryScope;

    private String taskId;

    /**
     * A free string whose allowed values are not limited here.
     */
    private String discoveryState;

    /**
     * Date is mutable and the getter hands back the stored instance, so changing the returned
     * object changes this record.
     */
    private Date latestDiscoveryTime;

    /**
     * createTime and updateTime are never filled in by this class, so callers must set them before
     * saving if they are wanted.
     */
    private Date createTime;

    private Date updateTime;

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

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getProbeId() {
        return probeId;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

    public String getPrimaryProbeId() {
        return primaryProbeId;
    }

    public void setPrimaryProbeId(String primaryProbeId) {
        this.primaryProbeId = primaryProbeId;
    }

    public String getStandbyProbeId() {
        return standbyProbeId;
    }

    public void setStandbyProbeId(String standbyProbeId) {
        this.standbyProbeId = standbyProbeId;
    }

    public Boolean getAutoManaged() {
        return autoManaged;
    }

    public void setAutoManaged(Boolean autoManaged) {
        this.autoManaged = autoManaged;
    }

    public Map<String, Object> getDiscoveryScope() {
        return discoveryScope;
    }

    public void setDiscoveryScope(Map<String, Object> discoveryScope) {
        this.discoveryScope = discoveryScope;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDiscoveryState() {
        return discoveryState;
    }

    public void setDiscoveryState(String discoveryState) {
        this.discoveryState = discoveryState;
    }

    public Date getLatestDiscoveryTime() {
        return latestDiscoveryTime;
    }

    public void setLatestDiscoveryTime(Date latestDiscoveryTime) {
        this.latestDiscoveryTime = latestDiscoveryTime;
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
