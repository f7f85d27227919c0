/*
 * Maps one document of the DView8_ChassisSlot collection: a String id, the owning device id and a
 * slot index.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 机框槽位状态
 */
@Document(collection = "DView8_ChassisSlot")
public class ChassisSlot {

    @Id
    private String id;

    private String deviceId;

    /**
     * Boxed Integer, so a missing index reads as null rather than 0.
     */
    private Integer index;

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

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
