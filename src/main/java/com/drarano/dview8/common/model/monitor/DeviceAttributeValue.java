/*
 * Maps one document of the DView8_DeviceAttributeValue collection, tying a device id to an oid
 * String under a String key.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备属性值
 */
@Document(collection = "DView8_DeviceAttributeValue")
public class DeviceAttributeValue {

    @Id
    private String id;

    private String deviceId;

    /**
     * oid is kept as text, so it is compared as a string and not parsed here.
     */
    private String oid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
