/*
 * Records a task that failed, in the DView8_FailureTask collection, with the whole Task embedded
 * as a nested document next to a type, an error message, a handled count and creation and update
 * times. It is a mutable bean with no logic, so any counting or timestamping is left to its
 * callers.
 */
package com.drarano.dview8.common.model.task;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 执行失败的任务
 */
@Document(collection = "DView8_FailureTask")
public class FailureTask {

    @Id
    private String id;

    /**
     * Embedded as a copy inside this document rather than referenced by id, so later writes to the
     * stored Task document do not reach it.
     */
    private Task task;

    private String type;

    private String errorMsg;

    /**
     * An Integer wrapper that reads null until a caller sets it, so incrementing it through
     * auto-unboxing without a null check throws a NullPointerException.
     */
    private Integer handledTimes;

    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Integer getHandledTimes() {
        return handledTimes;
    }

    public void setHandledTimes(Integer handledTimes) {
        this.handledTimes = handledTimes;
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
}
