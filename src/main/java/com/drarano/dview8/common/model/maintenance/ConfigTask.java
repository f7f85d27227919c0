/*
 * Describes a configuration task persisted in DView8_ConfigTask, with the results of its runs
 * embedded in the same document. Timing is spread over several Date fields (creation, start,
 * execute date, next run, end) and two Boolean flags, recurrent and immediatelyExecute. No logic
 * here ties these together, so the code that schedules the task must keep them consistent.
 * allConfigResults holds SingleExecutionConfigResult entries that each nest per-device results.
 * The whole run history therefore lives in this one document, grows with it, and counts toward
 * MongoDB's per-document size limit.
 */
package com.drarano.dview8.common.model.maintenance;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 配置任务：下发到设备的配置、备份、恢复或升级任务及其每次执行的结果
 */
@Document(collection = "DView8_ConfigTask")
public class ConfigTask {

    /**
     * configTaskId is the document's _id, and it is generated on insert if left null.
     */
    @Id
    private String configTaskId;

    private String taskName;

    private String status;

    private String configType;

    private String configContentId;

    /**
     * userRoleLevel is an Integer so that it can be absent; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer userRoleLevel;

    /**
     * Each device entry is an untyped map whose keys and value types are chosen by whoever builds
     * the list. Spring Data writes the nested maps and lists as subdocuments and arrays without
     * checking them.
     */
    private List<Map<String, Object>> devices;

    /**
     * recurrent, customViewConfig and immediatelyExecute are Boolean, so each can be true, false
     * or null. An if on the getter throws on null, while Boolean.TRUE.equals(...) treats null as
     * false.
     */
    private Boolean recurrent;

    private String createUserName;

    private String function;

    /**
     * latestResult is a separate string kept beside allConfigResults. Nothing in this class
     * derives it from the last entry, so the caller sets both.
     */
    private String latestResult;

    private Boolean customViewConfig;

    private Boolean immediatelyExecute;

    private Date executeDate;

    private Date createTime;

    private Date startTime;

    private Date nextExecuteTime;

    private Date endTime;

    /**
     * getAllConfigResults returns the live list, so adding to it and then saving the task stores
     * the new entry. A null list is left out of the document rather than stored as empty.
     */
    private List<SingleExecutionConfigResult> allConfigResults;

    /**
     * scheduleTaskInfoId is only a string id, and this class does not resolve it.
     */
    private String scheduleTaskInfoId;

    public String getConfigTaskId() {
        return configTaskId;
    }

    public void setConfigTaskId(String configTaskId) {
        this.configTaskId = configTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getConfigContentId() {
        return configContentId;
    }

    public void setConfigContentId(String configContentId) {
        this.configContentId = configContentId;
    }

    public Integer getUserRoleLevel() {
        return userRoleLevel;
    }

    public void setUserRoleLevel(Integer userRoleLevel) {
        this.userRoleLevel = userRoleLevel;
    }

    public List<Map<String, Object>> getDevices() {
        return devices;
    }

    public void setDevices(List<Map<String, Object>> devices) {
        this.devices = devices;
    }

    public Boolean getRecurrent() {
        return recurrent;
    }

    public void setRecurrent(Boolean recurrent) {
        this.recurrent = recurrent;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getLatestResult() {
        return latestResult;
    }

    public void setLatestResult(String latestResult) {
        this.latestResult = latestResult;
    }

    public Boolean getCustomViewConfig() {
        return customViewConfig;
    }

    public void setCustomViewConfig(Boolean customViewConfig) {
        this.customViewConfig = customViewConfig;
    }

    public Boolean getImmediatelyExecute() {
        return immediatelyExecute;
    }

    public void setImmediatelyExecute(Boolean immediatelyExecute) {
        this.immediatelyExecute = immediatelyExecute;
    }

    public Date getExecuteDate() {
        return executeDate;
    }

    public void setExecuteDate(Date executeDate) {
        this.executeDate = executeDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getNextExecuteTime() {
        return nextExecuteTime;
    }

    public void setNextExecuteTime(Date nextExecuteTime) {
        this.nextExecuteTime = nextExecuteTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public List<SingleExecutionConfigResult> getAllConfigResults() {
        return allConfigResults;
    }

    public void setAllConfigResults(List<SingleExecutionConfigResult> allConfigResults) {
        this.allConfigResults = allConfigResults;
    }

    public String getScheduleTaskInfoId() {
        return scheduleTaskInfoId;
    }

    public void setScheduleTaskInfoId(String scheduleTaskInfoId) {
        this.scheduleTaskInfoId = scheduleTaskInfoId;
    }
}
