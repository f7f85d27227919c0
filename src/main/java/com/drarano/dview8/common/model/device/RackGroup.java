/*
 * Stores a named rack group in DView8_RackGroup along with its last update time. A Rack points to
 * a group only through its groupId string.
 */
package com.drarano.dview8.common.model.device;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 机架组
 */
@Document(collection = "DView8_RackGroup")
public class RackGroup {

    @Id
    private String id;

    private String name;

    /**
     * Nothing here fills this in automatically, so the caller must assign it on each change.
     */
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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
