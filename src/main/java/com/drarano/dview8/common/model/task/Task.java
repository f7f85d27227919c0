/*
 * Persists a task in the DView8_Task collection: its identity, type and status strings, the
 * business and probe it belongs to, context and result text, error details, a version, handler ids
 * and several timestamps. Apart from the accessors it defines only value equality over every field
 * but errorMessage, and a hash built from four of those fields so that equal tasks always hash
 * alike.
 */
package com.drarano.dview8.common.model.task;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 任务
 */
@Document(collection = "DView8_Task")
public class Task {

    @Id
    private String taskId;

    private String taskType;

    private String taskStatus;

    private String runStatus;

    private String businessId;

    private String probeId;

    private String context;

    private String result;

    private Integer errorCode;

    private String errorMessage;

    private Long taskVersion;

    /**
     * The getter and setter hand out this same list object, so a caller who edits the returned
     * list changes the task directly; equals compares the lists element by element and in order.
     */
    private List<String> handlerIds;

    private Date createTime;

    private Date updateTime;

    private Date executeTime;

    private Date expireTime;

    /**
     * Unlike the other timestamps this is a Long rather than a Date, so it is stored as a plain
     * number.
     */
    private Long deleteTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(String runStatus) {
        this.runStatus = runStatus;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getProbeId() {
        return probeId;
    }

    public void setProbeId(String probeId) {
        this.probeId = probeId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Long getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(Long taskVersion) {
        this.taskVersion = taskVersion;
    }

    public List<String> getHandlerIds() {
        return handlerIds;
    }

    public void setHandlerIds(List<String> handlerIds) {
        this.handlerIds = handlerIds;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public Long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(Long deleteTime) {
        this.deleteTime = deleteTime;
    }

    /**
     * Same task content. errorMessage is left out: a stored failure record keeps it in its own
     * errorMsg and clears it on the task.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so task.equals(null) returns false without a separate
        // check.
        if (!(obj instanceof Task)) {
            return false;
        }
        Task other = (Task) obj;
        // Objects.equals counts two nulls as equal, so two new tasks with all fields null are
        // equal; for example, two tasks that differ only in errorMessage, one null and one
        // "timeout", still return true.
        return Objects.equals(taskId, other.taskId) && Objects.equals(taskType, other.taskType)
                && Objects.equals(taskStatus, other.taskStatus) && Objects.equals(runStatus, other.runStatus)
                && Objects.equals(businessId, other.businessId) && Objects.equals(probeId, other.probeId)
                && Objects.equals(context, other.context) && Objects.equals(result, other.result)
                && Objects.equals(errorCode, other.errorCode) && Objects.equals(taskVersion, other.taskVersion)
                && Objects.equals(handlerIds, other.handlerIds) && Objects.equals(createTime, other.createTime)
                && Objects.equals(updateTime, other.updateTime) && Objects.equals(executeTime, other.executeTime)
                && Objects.equals(expireTime, other.expireTime) && Objects.equals(deleteTime, other.deleteTime);
    }

    @Override
    public int hashCode() {
        // Hashes only taskId, taskType, taskStatus and businessId, all of which equals also
        // compares, so equal tasks share a hash; because these fields have setters, changing one
        // after the task is placed in a HashSet or used as a HashMap key leaves it in the wrong
        // bucket.
        return Objects.hash(taskId, taskType, taskStatus, businessId);
    }
}
