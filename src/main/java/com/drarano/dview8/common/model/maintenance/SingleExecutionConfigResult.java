/*
 * deliverStatus here is a run-level value separate from each DeviceConfigResult.deliverStatus.
 * This class does not derive one from the other, so whoever records a run sets both.
 */
package com.drarano.dview8.common.model.maintenance;

import java.util.Date;
import java.util.List;

/**
 * 配置任务一次执行的结果，内嵌于 ConfigTask.allConfigResults
 */
public class SingleExecutionConfigResult {

    /**
     * Each DeviceConfigResult also has an executeTime. These are independent fields, so a
     * per-device time need not equal this one.
     */
    private Date executeTime;

    private String deliverStatus;

    private List<DeviceConfigResult> configResults;

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public List<DeviceConfigResult> getConfigResults() {
        return configResults;
    }

    public void setConfigResults(List<DeviceConfigResult> configResults) {
        this.configResults = configResults;
    }
}
