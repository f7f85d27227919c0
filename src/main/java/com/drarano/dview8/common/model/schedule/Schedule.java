/*
 * Stores a schedule in DView8_Schedule. It holds a name and description, an open flag, and whether
 * it is a single plan or a periodic one with an embedded PeriodicPlan. It also holds the effective
 * and expiration times that bound it, the owning userId, a shard flag and updateTime. Checks such
 * as effectiveTime coming before expirationTime, or periodicPlan agreeing with isSinglePlan, are
 * left to the callers.
 */
package com.drarano.dview8.common.model.schedule;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 计划：生效、失效时间之间的单次或周期计划
 */
@Document(collection = "DView8_Schedule")
public class Schedule {

    @Id
    private String id;

    private String name;

    private String description;

    /**
     * isOpen, isSinglePlan and shard are Boolean wrappers, so each may be null as well as true or
     * false.
     */
    private Boolean isOpen;

    private Boolean isSinglePlan;

    /**
     * Embedded as a sub-document under the periodicPlan key; null means no periodic plan is
     * stored.
     */
    private PeriodicPlan periodicPlan;

    /**
     * Dates are mutable and returned by reference, so copy one before changing it, or the change
     * alters this schedule.
     */
    private Date effectiveTime;

    private Date expirationTime;

    private String userId;

    private Boolean shard;

    /**
     * Nothing in this class updates updateTime; it holds only what a caller sets.
     */
    private Date updateTime;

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

    public Boolean getIsSinglePlan() {
        return isSinglePlan;
    }

    public void setIsSinglePlan(Boolean isSinglePlan) {
        this.isSinglePlan = isSinglePlan;
    }

    public PeriodicPlan getPeriodicPlan() {
        return periodicPlan;
    }

    public void setPeriodicPlan(PeriodicPlan periodicPlan) {
        this.periodicPlan = periodicPlan;
    }

    public Date getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(Date effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getShard() {
        return shard;
    }

    public void setShard(Boolean shard) {
        this.shard = shard;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
