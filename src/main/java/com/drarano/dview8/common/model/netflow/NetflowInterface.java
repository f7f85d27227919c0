/*
 * Ties a device to one interface index under a String id in the collection named on the
 * annotation, with no logic of its own.
 */
package com.drarano.dview8.common.model.netflow;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * NetFlow 设备接口
 */
@Document(collection = "DView8_NetflowInterface")
public class NetflowInterface {

    /**
     * A String _id. If it is left null, Spring Data generates an ObjectId value on insert.
     */
    @Id
    private String id;

    private String deviceId;

    /**
     * A String, so ordering is textual: "10" sorts before "9".
     */
    private String index;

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

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
