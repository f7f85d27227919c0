/*
 * Stores an attribute category in the DView8_AttributeCategory collection as a plain bean with no
 * behaviour of its own.
 */
package com.drarano.dview8.common.model.template;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Attribute category.
 */
@Document(collection = "DView8_AttributeCategory")
public class AttributeCategory {

    @Id
    private String id;

    private String name;

    private String description;

    /**
     * A Boolean wrapper, so a document without the flag reads back as null, and a caller that
     * tests it with if (getIsBuiltIn()) gets a NullPointerException.
     */
    private Boolean isBuiltIn;

    private Date updateTime;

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
