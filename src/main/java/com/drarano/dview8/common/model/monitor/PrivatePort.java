/*
 * Records one port of a device by its ifIndex and unit number, mapped to the DView8_PrivatePort
 * collection; it is a plain holder with getters and setters.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 专用端口
 */
@Document(collection = "DView8_PrivatePort")
public class PrivatePort {

    @Id
    private String id;

    private String deviceId;

    private Integer ifIndex;

    /**
     * Integer here, while PowerHour and the temperature tables use Long for unitId, so copying a
     * value between them needs a conversion.
     */
    private Integer unitID;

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

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public Integer getUnitID() {
        return unitID;
    }

    public void setUnitID(Integer unitID) {
        this.unitID = unitID;
    }
}
