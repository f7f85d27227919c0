/*
 * Maps one document of the DView8_CanManagedAPInfo collection, holding only an ObjectId key and
 * the device id it belongs to.
 */
package com.drarano.dview8.common.model.monitor;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * AP that a device can manage
 */
@Document(collection = "DView8_CanManagedAPInfo")
public class CanManagedAPInfo {

    /**
     * Left null on insert, this key is generated.
     */
    @Id
    private ObjectId id;

    private String deviceId;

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
}
