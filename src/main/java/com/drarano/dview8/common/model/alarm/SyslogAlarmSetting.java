/*
 * Holds one Syslog alarm configuration as a plain mutable bean with no persistence annotation of
 * its own. SyslogBatchAlarmSetting embeds an instance in its alarmSetting field, so it is saved
 * inside that document rather than in a collection of its own. Every field starts null, and each
 * setter stores the given reference as is.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

/**
 * Syslog 告警配置
 */
public class SyslogAlarmSetting {

    private String id;

    private String name;

    private String description;

    /**
     * The list passed to setSeverities is kept by reference, so later changes made through either
     * the caller's list or getSeverities show up in this object.
     */
    private List<String> severities;

    private Boolean isOpen;

    /**
     * Typed Object, so infoCond, warningCond and criticalCond accept any value, and a reader must
     * check the runtime type before casting.
     */
    private Object infoCond;

    private Object warningCond;

    private Object criticalCond;

    private List<String> curbScheduleIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getSeverities() {
        return severities;
    }

    public void setSeverities(List<String> severities) {
        this.severities = severities;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public Object getInfoCond() {
        return infoCond;
    }

    public void setInfoCond(Object infoCond) {
        this.infoCond = infoCond;
    }

    public Object getWarningCond() {
        return warningCond;
    }

    public void setWarningCond(Object warningCond) {
        this.warningCond = warningCond;
    }

    public Object getCriticalCond() {
        return criticalCond;
    }

    public void setCriticalCond(Object criticalCond) {
        this.criticalCond = criticalCond;
    }

    public List<String> getCurbScheduleIds() {
        return curbScheduleIds;
    }

    public void setCurbScheduleIds(List<String> curbScheduleIds) {
        this.curbScheduleIds = curbScheduleIds;
    }
}
