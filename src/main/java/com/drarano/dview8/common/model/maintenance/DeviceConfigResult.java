/*
 * Carries the outcome for one device within one run of a configuration task. It has no @Document,
 * so it has no collection of its own and is stored only nested, as an element of
 * SingleExecutionConfigResult.configResults.
 */
package com.drarano.dview8.common.model.maintenance;

import java.util.Date;

/**
 * 一台设备在配置任务一次执行中的结果
 */
public class DeviceConfigResult {

    private String configScheduleId;

    private Date executeTime;

    private String deviceId;

    /**
     * configSuccess is a Boolean and may be null as well as true or false, so callers check it
     * before unboxing. It is kept apart from the deliverStatus string, and neither is derived from
     * the other here.
     */
    private Boolean configSuccess;

    private String deliverStatus;

    public String getConfigScheduleId() {
        return configScheduleId;
    }

    public void setConfigScheduleId(String configScheduleId) {
        this.configScheduleId = configScheduleId;
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Boolean getConfigSuccess() {
        return configSuccess;
    }

    public void setConfigSuccess(Boolean configSuccess) {
        this.configSuccess = configSuccess;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }
}
