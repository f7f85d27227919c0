/*
 * Stores a device category in DView8_DeviceCategory as a plain bean. Its key field is
 * deviceCategoryId and its text field is deviceCategory, the same names DeviceType uses for its
 * link to a category.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Device category.
 */
@Document(collection = "DView8_DeviceCategory")
public class DeviceCategory {

    @Id
    private String deviceCategoryId;

    /**
     * Holds the category text itself. DeviceTemplate and DeviceType keep their own copies of this
     * string, and no code here updates those copies when it changes.
     */
    private String deviceCategory;

    private Boolean isBuiltIn;

    private Date updateTime;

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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
