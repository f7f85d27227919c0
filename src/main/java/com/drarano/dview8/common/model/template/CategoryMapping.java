/*
 * Stores one row of a lookup in DView8_CategoryMapping that pairs a default name within a category
 * type with a category id. Each field is a free string, so no code here keeps a defaultName and
 * categoryType pair unique.
 */
package com.drarano.dview8.common.model.template;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Maps a default category name of a category type to a category id.
 */
@Document(collection = "DView8_CategoryMapping")
public class CategoryMapping {

    /**
     * The mapping row's own _id, separate from categoryId, which is the value the row maps to.
     */
    @Id
    private String id;

    private String defaultName;

    private String categoryType;

    private String categoryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
