/*
 * Maps one document of the DView8_DeviceMonitorValue collection, linking a device id to a monitor
 * template id and a monitor category, all as Strings.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备指标值
 */
@Document(collection = "DView8_DeviceMonitorValue")
public class DeviceMonitorValue {

    @Id
    private String id;

    private String deviceId;

    /**
     * The template id is a plain String; this mapping neither resolves nor enforces a reference to
     * a template record.
     */
    private String monitorTemplateId;

    /**
     * Free-form category text; no set of allowed values is checked here.
     */
    private String monitorCategory;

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

    public String getMonitorTemplateId() {
        return monitorTemplateId;
    }

    public void setMonitorTemplateId(String monitorTemplateId) {
        this.monitorTemplateId = monitorTemplateId;
    }

    public String getMonitorCategory() {
        return monitorCategory;
    }

    public void setMonitorCategory(String monitorCategory) {
        this.monitorCategory = monitorCategory;
    }
}
