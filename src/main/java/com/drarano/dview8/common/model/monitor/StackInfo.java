/*
 * Describes one unit of a device stack, with its unit number and start port, in the
 * DView8_StackInfo collection.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 堆叠单元信息
 */
@Document(collection = "DView8_StackInfo")
public class StackInfo {

    @Id
    private String id;

    private String deviceId;

    private Integer unitId;

    /**
     * Integer like unitId, so both stay null when a unit is stored without them; no order or range
     * between the start ports of units is enforced here.
     */
    private Integer unitStartPort;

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

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }

    public Integer getUnitStartPort() {
        return unitStartPort;
    }

    public void setUnitStartPort(Integer unitStartPort) {
        this.unitStartPort = unitStartPort;
    }
}
