/*
 * Binds one rule parameter, referenced by ruleParamId, to a SingleValue from the template model.
 * MonitorAlarmCondition keeps a list of these.
 */
package com.drarano.dview8.common.model.alarm;

import com.drarano.dview8.common.model.template.SingleValue;

/**
 * 监控告警条件参数
 */
public class MonitorAlarmConditionParameter {

    private String ruleParamId;

    private SingleValue singleValue;

    public String getRuleParamId() {
        return ruleParamId;
    }

    public void setRuleParamId(String ruleParamId) {
        this.ruleParamId = ruleParamId;
    }

    public SingleValue getSingleValue() {
        return singleValue;
    }

    public void setSingleValue(SingleValue singleValue) {
        this.singleValue = singleValue;
    }
}
