/*
 * Stores a host storage entry for a device, with its utilization, in the DView8_Storage
 * collection.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 主机存储信息
 */
@Document(collection = "DView8_Storage")
public class Storage {

    @Id
    private String id;

    private String deviceId;

    /**
     * A nullable Double; the class fixes neither its range nor whether it is a fraction or a
     * percentage.
     */
    private Double utilization;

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

    public Double getUtilization() {
        return utilization;
    }

    public void setUtilization(Double utilization) {
        this.utilization = utilization;
    }
}
