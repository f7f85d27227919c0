/*
 * Holds four device tallies, one per run state: managed, discovered, ignored and conflicted. Every
 * field is a boxed Long, so a count stays null until its setter runs, and a reader must tell null
 * apart from zero.
 */
package com.drarano.dview8.common.model.device;

/**
 * description: 按运行类型统计的设备数量
 */
public class DeviceCount {

    private Long managedCount;

    private Long discoveryCount;

    private Long ignoredCount;

    private Long conflictedCount;

    public Long getManagedCount() {
        return managedCount;
    }

    public void setManagedCount(Long managedCount) {
        this.managedCount = managedCount;
    }

    public Long getDiscoveryCount() {
        return discoveryCount;
    }

    public void setDiscoveryCount(Long discoveryCount) {
        this.discoveryCount = discoveryCount;
    }

    public Long getIgnoredCount() {
        return ignoredCount;
    }

    public void setIgnoredCount(Long ignoredCount) {
        this.ignoredCount = ignoredCount;
    }

    public Long getConflictedCount() {
        return conflictedCount;
    }

    public void setConflictedCount(Long conflictedCount) {
        this.conflictedCount = conflictedCount;
    }
}
