/*
 * Port alarm configuration for one interface, selected by ifIndex. It holds an on/off flag,
 * interface alarm settings and curb schedule IDs. It is embedded in DeviceAlarmSetting and
 * PortBatchAlarmSetting.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

/**
 * 端口告警配置
 */
public class PortAlarmSetting {

    /**
     * Nullable Integer; compare it with equals, and note that SourceInDto carries interface
     * indexes as strings instead.
     */
    private Integer ifIndex;

    private Boolean isOpen;

    /**
     * Typed List<?>, so elements come back as Object and need a cast; the class does not name
     * their type.
     */
    private List<?> interfaceAlarmSettings;

    private List<String> curbScheduleIds;

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public List<?> getInterfaceAlarmSettings() {
        return interfaceAlarmSettings;
    }

    public void setInterfaceAlarmSettings(List<?> interfaceAlarmSettings) {
        this.interfaceAlarmSettings = interfaceAlarmSettings;
    }

    public List<String> getCurbScheduleIds() {
        return curbScheduleIds;
    }

    public void setCurbScheduleIds(List<String> curbScheduleIds) {
        this.curbScheduleIds = curbScheduleIds;
    }
}
