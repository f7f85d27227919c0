/*
 * Holds one role stored in the DView8_Role collection, with a name, a versionType string and an
 * Integer level.
 */
package com.drarano.dview8.common.model.user;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 角色
 */
@Document(collection = "DView8_Role")
public class Role {

    @Id
    private String id;

    private String name;

    private String versionType;

    /**
     * This is an Integer, so it is null when unset, and comparing levels by unboxing fails on
     * null. No range is enforced here, so any int value is kept.
     */
    private Integer level;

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

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
