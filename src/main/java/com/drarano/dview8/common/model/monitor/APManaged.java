/*
 * Maps one document of the DView8_APManaged collection, linking a switch id to an AP id together
 * with a directlyMng flag.
 */
package com.drarano.dview8.common.model.monitor;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * AP managed by a switch or wireless controller
 */
@Document(collection = "DView8_APManaged")
public class APManaged {

    /**
     * ObjectId key; if it is left null on insert, Spring Data MongoDB generates one.
     */
    @Id
    private ObjectId id;

    private String switchId;

    private String apId;

    /**
     * Boxed Boolean, so a document without this field reads back as null rather than false.
     */
    private Boolean directlyMng;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getSwitchId() {
        return switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public Boolean getDirectlyMng() {
        return directlyMng;
    }

    public void setDirectlyMng(Boolean directlyMng) {
        this.directlyMng = directlyMng;
    }
}
