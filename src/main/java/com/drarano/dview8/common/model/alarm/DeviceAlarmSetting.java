/*
 * A MongoDB document in DView8_DeviceAlarmSetting that holds all alarm settings for one device,
 * grouped into four lists by source: monitor, port, trap and syslog. MonitorAlarmSetting and
 * PortAlarmSetting carry no @Document of their own, so their entries are stored embedded inside
 * this document.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备告警设置
 */
@Document(collection = "DView8_DeviceAlarmSetting")
public class DeviceAlarmSetting {

    @Id
    private String id;

    /**
     * The device this document belongs to; nothing here keeps it unique across documents.
     */
    private String deviceId;

    /**
     * Each entry carries its own categoryId and may carry a batchSettingId naming a
     * MonitorBatchAlarmSetting.
     */
    private List<MonitorAlarmSetting> monitorAlarmSettings;

    /**
     * Entries are told apart by ifIndex. The list does not prevent two entries for the same index.
     */
    private List<PortAlarmSetting> portAlarmSettings;

    /**
     * Like the other three lists, it is null until set, so readers must check before iterating.
     */
    private List<TrapAlarmSetting> trapAlarmSettings;

    private List<SyslogAlarmSetting> syslogAlarmSettings;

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

    public List<MonitorAlarmSetting> getMonitorAlarmSettings() {
        return monitorAlarmSettings;
    }

    public void setMonitorAlarmSettings(List<MonitorAlarmSetting> monitorAlarmSettings) {
        this.monitorAlarmSettings = monitorAlarmSettings;
    }

    public List<PortAlarmSetting> getPortAlarmSettings() {
        return portAlarmSettings;
    }

    public void setPortAlarmSettings(List<PortAlarmSetting> portAlarmSettings) {
        this.portAlarmSettings = portAlarmSettings;
    }

    public List<TrapAlarmSetting> getTrapAlarmSettings() {
        return trapAlarmSettings;
    }

    public void setTrapAlarmSettings(List<TrapAlarmSetting> trapAlarmSettings) {
        this.trapAlarmSettings = trapAlarmSettings;
    }

    public List<SyslogAlarmSetting> getSyslogAlarmSettings() {
        return syslogAlarmSettings;
    }

    public void setSyslogAlarmSettings(List<SyslogAlarmSetting> syslogAlarmSettings) {
        this.syslogAlarmSettings = syslogAlarmSettings;
    }
}
