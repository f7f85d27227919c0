/*
 * Wraps a single isRange flag and has no @Document, so it is stored inside the Schedule that holds
 * it rather than on its own.
 */
package com.drarano.dview8.common.model.schedule;

/**
 * 周期计划，内嵌于 Schedule
 */
public class PeriodicPlan {

    /**
     * A Boolean wrapper; null means unset and must not be unboxed.
     */
    private Boolean isRange;

    public Boolean getIsRange() {
        return isRange;
    }

    public void setIsRange(Boolean isRange) {
        this.isRange = isRange;
    }
}
