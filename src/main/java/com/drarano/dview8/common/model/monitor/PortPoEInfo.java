/*
 * Spring Data MongoDB entity for the collection named in @Document, with one document per id
 * holding a device id, a port number, a status string, a power value and a current value.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: PoE端口信息
 */
@Document(collection = "DView8_PortPoEInfo")
public class PortPoEInfo {

    @Id
    private String id;

    private String deviceId;

    /**
     * Named portIndex here, while the port status and traffic entities use ifIndex, so a query
     * must use each class's own field name.
     */
    private Integer portIndex;

    /**
     * A free-form String; this class imposes no set of allowed values.
     */
    private String status;

    private Double power;

    private Double current;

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

    public Integer getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(Integer portIndex) {
        this.portIndex = portIndex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getPower() {
        return power;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    public Double getCurrent() {
        return current;
    }

    public void setCurrent(Double current) {
        this.current = current;
    }
}
