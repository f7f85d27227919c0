/*
 * Stores a view entry in DView8_ConfigurationView that ties a list of module names to one
 * configuration category, held as a category string rather than an id.
 */
package com.drarano.dview8.common.model.template;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Configuration view of a configuration category for module names.
 */
@Document(collection = "DView8_ConfigurationView")
public class ConfigurationView {

    @Id
    private String id;

    /**
     * The accessors share this list object with callers, so editing the returned list changes the
     * entity; it is null on documents stored without it.
     */
    private List<String> moduleNames;

    private String configCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public void setModuleNames(List<String> moduleNames) {
        this.moduleNames = moduleNames;
    }

    public String getConfigCategory() {
        return configCategory;
    }

    public void setConfigCategory(String configCategory) {
        this.configCategory = configCategory;
    }
}
