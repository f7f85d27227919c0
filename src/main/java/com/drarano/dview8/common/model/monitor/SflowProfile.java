/*
 * Stores the sFlow profile entry of a device in the DView8_SflowProfile collection; only the key
 * and the device id are mapped, both as Strings.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备sFlow配置
 */
@Document(collection = "DView8_SflowProfile")
public class SflowProfile {

    @Id
    private String id;

    private String deviceId;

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
}
