/*
 * Describes one trap as a row of the trap report. It holds the trap's time, SNMP version, trap OID
 * and OID name, generic type and org, whether it is associated with an alarm, and its binding
 * variables in content. All fields are plain nullable properties with no checks.
 */
package com.drarano.dview8.common.model.report;

import java.util.List;

import com.drarano.dview8.common.model.mib.TrapBindingVariable;

/**
 * Trap row of a trap report.
 */
public class TrapInfo {

    /**
     * A Boolean wrapper with three states: true, false and null.
     * Boolean.TRUE.equals(getAssociatedAlarm()) treats null as false without unboxing.
     */
    private Boolean associatedAlarm;

    /**
     * The list is held by reference, so later changes to the list passed to setContent are visible
     * through getContent.
     */
    private List<TrapBindingVariable> content;

    private String genericType;

    private String org;

    /**
     * Kept as text, not as a number or enum, so this class does not limit it to a fixed set of
     * versions.
     */
    private String snmpVersion;

    /**
     * A boxed Long that is null when unset, so sorting rows by time must handle a missing value.
     */
    private Long time;

    private String trapOid;

    private String trapOidName;

    public Boolean getAssociatedAlarm() {
        return associatedAlarm;
    }

    public void setAssociatedAlarm(Boolean associatedAlarm) {
        this.associatedAlarm = associatedAlarm;
    }

    public List<TrapBindingVariable> getContent() {
        return content;
    }

    public void setContent(List<TrapBindingVariable> content) {
        this.content = content;
    }

    public String getGenericType() {
        return genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getSnmpVersion() {
        return snmpVersion;
    }

    public void setSnmpVersion(String snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getTrapOid() {
        return trapOid;
    }

    public void setTrapOid(String trapOid) {
        this.trapOid = trapOid;
    }

    public String getTrapOidName() {
        return trapOidName;
    }

    public void setTrapOidName(String trapOidName) {
        this.trapOidName = trapOidName;
    }
}
