/*
 * Records an uploaded MIB module and the outcome of parsing it, stored in the snmp_mib_module
 * collection. That name lacks the DView8_ prefix the other model classes use, so queries and
 * tooling must use it exactly as written. The class has accessors only and computes none of its
 * values.
 */
package com.drarano.dview8.common.model.mib;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Uploaded MIB module and its parse result.
 */
@Document(collection = "snmp_mib_module")
public class MibModule {

    @Id
    private String id;

    /**
     * MibNode carries the same moduleName field, so nodes are matched to a module by this string.
     * Renaming a module here does not update its nodes.
     */
    private String moduleName;

    private String rootOid;

    /**
     * src is a String stored inline in the document, so its length counts toward MongoDB's
     * per-document size limit.
     */
    private String src;

    private String fileName;

    /**
     * parseSuccess and nodeCount are wrapper types. A null means unset, which is different from
     * false or 0.
     */
    private Boolean parseSuccess;

    private Integer nodeCount;

    private Date uploadTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getRootOid() {
        return rootOid;
    }

    public void setRootOid(String rootOid) {
        this.rootOid = rootOid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Boolean getParseSuccess() {
        return parseSuccess;
    }

    public void setParseSuccess(Boolean parseSuccess) {
        this.parseSuccess = parseSuccess;
    }

    public Integer getNodeCount() {
        return nodeCount;
    }

    public void setNodeCount(Integer nodeCount) {
        this.nodeCount = nodeCount;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }
}
