/*
 * Stores one snapshot of device counts for a network in DView8_DeviceNumberHistory. It holds a
 * total, managed, ignored and discovered tallies, a type string, per-category maps for managed,
 * ignored, discovered and conflicted devices, and create and update times. Its only constructor
 * takes every field, so Spring Data MongoDB uses that constructor when reading documents back and
 * matches parameters to stored keys by name.
 */
package com.drarano.dview8.common.model.history;

import java.util.Date;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 拓扑下各状态设备数量的历史记录
 */
@Document(collection = "DView8_DeviceNumberHistory")
public class DeviceNumberHistory {

    @Id
    private String id;

    private String networkId;

    /**
     * total is stored as given, and no code here sums the per-state counts. It can therefore
     * differ from their sum: total 10 with counts 4, 3 and 2 is accepted unchanged.
     */
    private Long total;

    private Long managedCount;

    private Long ignoredCount;

    /**
     * There is no conflicted tally among the scalar counts; conflicted devices appear only in
     * categoryToCntConflicted.
     */
    private Long discoveryCount;

    private String type;

    /**
     * Keys are category strings and values are counts. For example, two categories with 3 and 5
     * devices sum to 8, but that sum is never checked against managedCount. The map passed in is
     * kept and returned as the same instance.
     */
    private Map<String, Long> categoryToCntManaged;

    private Map<String, Long> categoryToCntIgnored;

    private Map<String, Long> categoryToCntDiscovered;

    private Map<String, Long> categoryToCntConflicted;

    private Date createTime;

    /**
     * Neither time is set automatically, so callers must pass both to the constructor.
     */
    private Date updateTime;

    /**
     * Each argument is assigned to the field of the same name. Many adjacent parameters share the
     * Long or Map type, so swapped arguments compile without error. Renaming a parameter away from
     * its field name stops Spring Data from filling it when reading.
     */
    public DeviceNumberHistory(String id, String networkId, Long total, Long managedCount, Long ignoredCount,
            Long discoveryCount, String type, Map<String, Long> categoryToCntManaged,
            Map<String, Long> categoryToCntIgnored, Map<String, Long> categoryToCntDiscovered,
            Map<String, Long> categoryToCntConflicted, Date createTime, Date updateTime) {
        this.id = id;
        this.networkId = networkId;
        this.total = total;
        this.managedCount = managedCount;
        this.ignoredCount = ignoredCount;
        this.discoveryCount = discoveryCount;
        this.type = type;
        this.categoryToCntManaged = categoryToCntManaged;
        this.categoryToCntIgnored = categoryToCntIgnored;
        this.categoryToCntDiscovered = categoryToCntDiscovered;
        this.categoryToCntConflicted = categoryToCntConflicted;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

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

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Long getManagedCount() {
        return managedCount;
    }

    public void setManagedCount(Long managedCount) {
        this.managedCount = managedCount;
    }

    public Long getIgnoredCount() {
        return ignoredCount;
    }

    public void setIgnoredCount(Long ignoredCount) {
        this.ignoredCount = ignoredCount;
    }

    public Long getDiscoveryCount() {
        return discoveryCount;
    }

    public void setDiscoveryCount(Long discoveryCount) {
        this.discoveryCount = discoveryCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Long> getCategoryToCntManaged() {
        return categoryToCntManaged;
    }

    public void setCategoryToCntManaged(Map<String, Long> categoryToCntManaged) {
        this.categoryToCntManaged = categoryToCntManaged;
    }

    public Map<String, Long> getCategoryToCntIgnored() {
        return categoryToCntIgnored;
    }

    public void setCategoryToCntIgnored(Map<String, Long> categoryToCntIgnored) {
        this.categoryToCntIgnored = categoryToCntIgnored;
    }

    public Map<String, Long> getCategoryToCntDiscovered() {
        return categoryToCntDiscovered;
    }

    public void setCategoryToCntDiscovered(Map<String, Long> categoryToCntDiscovered) {
        this.categoryToCntDiscovered = categoryToCntDiscovered;
    }

    public Map<String, Long> getCategoryToCntConflicted() {
        return categoryToCntConflicted;
    }

    public void setCategoryToCntConflicted(Map<String, Long> categoryToCntConflicted) {
        this.categoryToCntConflicted = categoryToCntConflicted;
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
