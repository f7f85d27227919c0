/*
 * One alarm condition: a list of parameters, a text relation that joins them, and a repeat count.
 * MonitorAlarmItem holds one of these per level.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

/**
 * 监控告警条件：参数及其关系、重复次数
 */
public class MonitorAlarmCondition {

    /**
     * Kept as free text; this class does not restrict which relations are allowed.
     */
    private String paramsRelation;

    /**
     * Nullable Integer, so an unset count is null, not 0, and unboxing it into an int throws.
     */
    private Integer repeatTimes;

    private List<MonitorAlarmConditionParameter> condParams;

    public String getParamsRelation() {
        return paramsRelation;
    }

    public void setParamsRelation(String paramsRelation) {
        this.paramsRelation = paramsRelation;
    }

    public Integer getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(Integer repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public List<MonitorAlarmConditionParameter> getCondParams() {
        return condParams;
    }

    public void setCondParams(List<MonitorAlarmConditionParameter> condParams) {
        this.condParams = condParams;
    }
}
