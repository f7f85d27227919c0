/*
 * Maps one document of the DView8_DeviceMonitorSetting collection, holding for one device a list
 * of general monitor settings and a list of port monitor settings. Spring Data MongoDB stores both
 * lists as arrays of embedded sub-documents inside this document.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备指标设置
 */
@Document(collection = "DView8_DeviceMonitorSetting")
public class DeviceMonitorSetting {

    @Id
    private String id;

    private String deviceId;

    /**
     * Both lists are held by reference and start as null, so readers should tell a null list from
     * an empty one.
     */
    private List<GeneralMonitorSetting> generalMonitorSettings;

    private List<PortMonitorSetting> portMonitorSettings;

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

    public List<GeneralMonitorSetting> getGeneralMonitorSettings() {
        return generalMonitorSettings;
    }

    public void setGeneralMonitorSettings(List<GeneralMonitorSetting> generalMonitorSettings) {
        this.generalMonitorSettings = generalMonitorSettings;
    }

    public List<PortMonitorSetting> getPortMonitorSettings() {
        return portMonitorSettings;
    }

    public void setPortMonitorSettings(List<PortMonitorSetting> portMonitorSettings) {
        this.portMonitorSettings = portMonitorSettings;
    }
}
