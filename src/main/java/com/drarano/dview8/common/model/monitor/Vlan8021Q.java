/*
 * Maps one document of the DView8_Vlan8021Q collection through Spring Data MongoDB, holding only a
 * string key and a device id, with no behaviour beyond plain getters and setters.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备VLAN(802.1Q)表
 */
@Document(collection = "DView8_Vlan8021Q")
public class Vlan8021Q {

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
