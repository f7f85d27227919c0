/*
 * Holds one position in a site hierarchy as a network id, a group id, a site id and a module name.
 * Having no @Document, it has no collection of its own.
 */
package com.drarano.dview8.common.model.maintenance;

/**
 * description: 站点层级中的一个网络及其设备组
 */
public class SiteHierarchy {

    private String networkId;

    private String groupId;

    private String siteId;

    /**
     * moduleName is a plain string, and no link to the three ids is enforced here.
     */
    private String moduleName;

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
