/*
 * Groups up to four conditions, one per level: critical, warning, info and normal. Any of them may
 * be null. The class itself fixes no order in which they are evaluated.
 */
package com.drarano.dview8.common.model.alarm;

/**
 * 监控告警项：各级别的条件
 */
public class MonitorAlarmItem {

    /**
     * The three alarm levels here line up with the critical, warning and info counts in
     * AlarmLevelSum.
     */
    private MonitorAlarmCondition criticalCond;

    private MonitorAlarmCondition warningCond;

    private MonitorAlarmCondition infoCond;

    /**
     * normalCond has no counterpart among the AlarmLevelSum counts; it is a condition slot only.
     */
    private MonitorAlarmCondition normalCond;

    public MonitorAlarmCondition getCriticalCond() {
        return criticalCond;
    }

    public void setCriticalCond(MonitorAlarmCondition criticalCond) {
        this.criticalCond = criticalCond;
    }

    public MonitorAlarmCondition getWarningCond() {
        return warningCond;
    }

    public void setWarningCond(MonitorAlarmCondition warningCond) {
        this.warningCond = warningCond;
    }

    public MonitorAlarmCondition getInfoCond() {
        return infoCond;
    }

    public void setInfoCond(MonitorAlarmCondition infoCond) {
        this.infoCond = infoCond;
    }

    public MonitorAlarmCondition getNormalCond() {
        return normalCond;
    }

    public void setNormalCond(MonitorAlarmCondition normalCond) {
        this.normalCond = normalCond;
    }
}
