/*
 * Stores a configuration template in DView8_ConfigurationTemplate. It keeps both an id and a name
 * for its category and for its vendor. No code here ties a name to its id, so a caller that
 * renames a category or vendor must update every template's copy too. It is otherwise a plain bean
 * read and written through accessors.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Configuration template.
 */
@Document(collection = "DView8_ConfigurationTemplate")
public class ConfigurationTemplate {

    @Id
    private String configId;

    private String configName;

    /**
     * configCategory holds the category text and configCategoryId holds its id. ConfigurationView
     * and ConfigurationCategory use these same field names.
     */
    private String configCategory;

    private String configCategoryId;

    private String description;

    private String vendorId;

    /**
     * A copied name next to vendorId; it has the same rule as configCategory, so the two are kept
     * in step only by callers.
     */
    private String vendorName;

    private Boolean isBuiltIn;

    private String method;

    private Boolean quickConfigured;

    /**
     * Unlike most template classes, this one has a createTime as well as an updateTime; both are
     * set only through their setters.
     */
    private Date createTime;

    private Date updateTime;

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigCategory() {
        return configCategory;
    }

    public void setConfigCategory(String configCategory) {
        this.configCategory = configCategory;
    }

    public String getConfigCategoryId() {
        return configCategoryId;
    }

    public void setConfigCategoryId(String configCategoryId) {
        this.configCategoryId = configCategoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Boolean getQuickConfigured() {
        return quickConfigured;
    }

    public void setQuickConfigured(Boolean quickConfigured) {
        this.quickConfigured = quickConfigured;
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
