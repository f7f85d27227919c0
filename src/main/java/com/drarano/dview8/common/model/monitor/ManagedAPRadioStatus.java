/*
 * Maps the radio status of one AP, identified by switch id and AP id, onto the
 * DView8_ManagedAPRadioStatus collection. It adds a channel number to the shared switch and AP
 * fields.
 */
package com.drarano.dview8.common.model.monitor;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Radio status of a managed AP
 */
@Document(collection = "DView8_ManagedAPRadioStatus")
public class ManagedAPRadioStatus {

    /**
     * ObjectId key, assigned on insert when it is null.
     */
    @Id
    private ObjectId id;

    private String switchId;

    private String apId;

    /**
     * Boxed Integer, so an unknown channel is null instead of 0.
     */
    private Integer channel;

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

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }
}
