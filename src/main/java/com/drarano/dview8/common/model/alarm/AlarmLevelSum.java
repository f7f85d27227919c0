/*
 * Holds alarm counts per level as primitive longs, so an unset count reads 0. It has no total
 * field, so callers add the three counts to get one.
 */
package com.drarano.dview8.common.model.alarm;

/**
 * 按告警等级统计的告警数量
 */
public class AlarmLevelSum {

    private long criticalSum;

    private long warningSum;

    private long infoSum;

    public long getCriticalSum() {
        return criticalSum;
    }

    public void setCriticalSum(long criticalSum) {
        this.criticalSum = criticalSum;
    }

    public long getWarningSum() {
        return warningSum;
    }

    public void setWarningSum(long warningSum) {
        this.warningSum = warningSum;
    }

    public long getInfoSum() {
        return infoSum;
    }

    public void setInfoSum(long infoSum) {
        this.infoSum = infoSum;
    }
}
