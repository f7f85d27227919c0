/*
 * Holds one Trap alarm configuration as a plain mutable bean with no persistence annotation.
 * TrapBatchAlarmSetting embeds it in its alarmSetting field, so it is stored inside that policy's
 * document. It shares with SyslogAlarmSetting the three Object condition slots and the list of
 * curbScheduleIds. It adds the trap fields version, genericType, trapOid, the isMatchOid flag and
 * an eventConfig.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

/**
 * Trap 告警配置
 */
public class TrapAlarmSetting {

    private String id;

    private String name;

    private String description;

    private Boolean isOpen;

    /**
     * version, genericType and trapOid are free strings; nothing here restricts their values.
     */
    private String version;

    private String genericType;

    private String trapOid;

    /**
     * Boxed Boolean, like isOpen: null means unset, and unboxing null to a primitive boolean
     * throws NullPointerException.
     */
    private Boolean isMatchOid;

    /**
     * eventConfig and the three condition fields are typed Object, so any value can be assigned,
     * and a reader must check the runtime type before casting.
     */
    private Object eventConfig;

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

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGenericType() {
        return genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public String getTrapOid() {
        return trapOid;
    }

    public void setTrapOid(String trapOid) {
        this.trapOid = trapOid;
    }

    public Boolean getIsMatchOid() {
        return isMatchOid;
    }

    public void setIsMatchOid(Boolean isMatchOid) {
        this.isMatchOid = isMatchOid;
    }

    public Object getEventConfig() {
        return eventConfig;
    }

    public void setEventConfig(Object eventConfig) {
        this.eventConfig = eventConfig;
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
