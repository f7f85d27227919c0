/*
 * Links a device id to a profile id and stores the pair in the DView8_ProfileInfo collection.
 */
package com.drarano.dview8.common.model.monitor;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * AP profile of a device
 */
@Document(collection = "DView8_ProfileInfo")
public class ProfileInfo {

    /**
     * Unlike the other monitor models here, the key is an ObjectId, not a String; Spring Data
     * generates one when a document with a null id is inserted.
     */
    @Id
    private ObjectId id;

    private String deviceId;

    private String profileId;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }
}
