/*
 * Stores a device type in DView8_DeviceType and links it to its category twice, by
 * deviceCategoryId and by a copied deviceCategory string. The class has no logic, so callers must
 * set both and keep them matching.
 */
package com.drarano.dview8.common.model.template;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Device type of a device category.
 */
@Document(collection = "DView8_DeviceType")
public class DeviceType {

    @Id
    private String id;

    private String name;

    private String description;

    /**
     * Shares its field name with DeviceCategory's key; nothing here checks that such a category
     * exists.
     */
    private String deviceCategoryId;

    private String deviceCategory;

    /**
     * A Boolean wrapper that may be null; test it with Boolean.TRUE.equals to treat null like
     * false without unboxing.
     */
    private Boolean isBuiltIn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceCategoryId() {
        return deviceCategoryId;
    }

    public void setDeviceCategoryId(String deviceCategoryId) {
        this.deviceCategoryId = deviceCategoryId;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }
}
