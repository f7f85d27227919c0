/*
 * Describes a report generation task stored in DView8_ReportSetting, with generatorId as _id. It
 * holds what a run needs: the report name and type, the device ids to cover, the frequency, a
 * recurrent flag, an immediatelyExecute flag and a scheduleId string. createTime and
 * nextExecuteTime are plain Date fields that this class never sets or updates itself.
 */
package com.drarano.dview8.common.model.report;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 报表生成任务
 */
@Document(collection = "DView8_ReportSetting")
public class ReportGenerator {

    /**
     * Stored as _id; Report documents carry a generatorId field with the same name.
     */
    @Id
    private String generatorId;

    private String reportName;

    private String type;

    /**
     * status and frequency are free Strings that this class accepts with any value, so only the
     * code that reads them fixes which values are valid.
     */
    private String status;

    private String frequency;

    /**
     * recurrent and immediatelyExecute are Boolean wrappers that stay null when never set, and
     * unboxing null into a boolean throws NullPointerException.
     */
    private Boolean recurrent;

    private Boolean immediatelyExecute;

    private String creator;

    private String scheduleId;

    /**
     * The list reference is stored and returned as is. Changes a caller makes to the list passed
     * to the setter, or to the list the getter returns, show up in this object.
     */
    private List<String> deviceIds;

    private Date createTime;

    /**
     * Stored as a java.util.Date, which is mutable. The getter returns the same instance, so
     * changing that instance changes this object's value too.
     */
    private Date nextExecuteTime;

    public String getGeneratorId() {
        return generatorId;
    }

    public void setGeneratorId(String generatorId) {
        this.generatorId = generatorId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public Boolean getRecurrent() {
        return recurrent;
    }

    public void setRecurrent(Boolean recurrent) {
        this.recurrent = recurrent;
    }

    public Boolean getImmediatelyExecute() {
        return immediatelyExecute;
    }

    public void setImmediatelyExecute(Boolean immediatelyExecute) {
        this.immediatelyExecute = immediatelyExecute;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getNextExecuteTime() {
        return nextExecuteTime;
    }

    public void setNextExecuteTime(Date nextExecuteTime) {
        this.nextExecuteTime = nextExecuteTime;
    }
}
