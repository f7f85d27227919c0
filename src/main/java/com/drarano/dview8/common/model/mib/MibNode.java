/*
 * Stores one node of a parsed MIB tree in DView8_MibNode, one document per node. The tree is not
 * nested: a node points to its parent by parentName and to its module by moduleName. Rebuilding
 * the tree therefore means grouping nodes by moduleName and joining each parentName to another
 * node's name.
 */
package com.drarano.dview8.common.model.mib;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Node of a parsed MIB module tree.
 */
@Document(collection = "DView8_MibNode")
public class MibNode {

    @Id
    private String id;

    /**
     * oid is kept as a string, so text comparison orders "1.10" before "1.2" (at the third
     * character '1' is less than '2'). Numeric ordering needs the string split on dots.
     */
    private String oid;

    private String name;

    private String parentName;

    private String moduleName;

    private String type;

    /**
     * index is a nullable Integer, so comparing or sorting by it must handle null.
     */
    private Integer index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
