/*
 * Represents one node of a data permission tree: an id, a roleId, a name, a write flag and child
 * nodes of the same type. A whole tree nests through children, and each node carries its own
 * isWrite value.
 */
package com.drarano.dview8.common.model.user;

import java.util.List;

/**
 * description: 数据权限树节点（组织/站点/网络）
 */
public class DataAuthorityTree {

    private String id;

    private String roleId;

    private String name;

    private Boolean isWrite;

    /**
     * This field starts as null and is only filled by the setter. Code walking the tree must treat
     * a null list the same as an empty one before iterating.
     */
    private List<DataAuthorityTree> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Boolean getIsWrite() {
        return isWrite;
    }

    public void setIsWrite(Boolean isWrite) {
        this.isWrite = isWrite;
    }

    public List<DataAuthorityTree> getChildren() {
        return children;
    }

    public void setChildren(List<DataAuthorityTree> children) {
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
