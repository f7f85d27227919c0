/*
 * Represents one quarter-granularity access point record of a device, stored by Spring Data
 * MongoDB in DView8_WirelessAccessPoints_Quarter. An id, a device id and a creation date are its
 * only fields, and each is set and read without checks.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Access points of a device, quarter granularity
 */
@Document(collection = "DView8_WirelessAccessPoints_Quarter")
public class WirelessAccessPointsQuarter {

    /**
     * Becomes a generated ObjectId on save whenever it is still null.
     */
    @Id
    private ObjectId id;

    private String deviceId;

    private Date createTime;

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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
