/*
 * Stores a configuration category in DView8_ConfigurationCategory. Its key field is named
 * configCategoryId, the same name ConfigurationTemplate uses for its category link, and the class
 * has no logic beyond accessors.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Configuration category.
 */
@Document(collection = "DView8_ConfigurationCategory")
public class ConfigurationCategory {

    @Id
    private String configCategoryId;

    private String configCategoryName;

    private String description;

    private Boolean isBuiltIn;

    /**
     * A Boolean wrapper like isBuiltIn; both are null on documents that lack them, so callers
     * should test them with Boolean.TRUE.equals rather than unboxing.
     */
    private Boolean quickConfigured;

    private Date updateTime;

    public String getConfigCategoryId() {
        return configCategoryId;
    }

    public void setConfigCategoryId(String configCategoryId) {
        this.configCategoryId = configCategoryId;
    }

    public String getConfigCategoryName() {
        return configCategoryName;
    }

    public void setConfigCategoryName(String configCategoryName) {
        this.configCategoryName = configCategoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public Boolean getQuickConfigured() {
        return quickConfigured;
    }

    public void setQuickConfigured(Boolean quickConfigured) {
        this.quickConfigured = quickConfigured;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
