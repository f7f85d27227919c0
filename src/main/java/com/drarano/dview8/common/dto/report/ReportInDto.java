/*
 * Filter for report generation tasks. It holds name, type and status lists, schedule flags, the
 * creator, and two time windows: one general and one for execution. Each of the four Long bounds
 * is nullable, so either end of a window can be left open. The flags are Boolean wrappers, so null
 * is a third value distinct from false.
 */
package com.drarano.dview8.common.dto.report;

import java.util.List;

/**
 * 报表生成任务的查询条件，时间为毫秒时间戳
 */
public class ReportInDto {

    private String reportName;

    /**
     * Several types may be given at once; a null list and an empty list are distinct values here.
     */
    private List<String> type;

    /**
     * Same as type: a list, so several statuses can be matched together.
     */
    private List<String> status;

    private String frequency;

    /**
     * Boolean wrapper: null, true and false are all possible, and unboxing a null throws.
     */
    private Boolean recurrent;

    private Boolean immediatelyExecute;

    private String creator;

    /**
     * Pairs with endTimeTamp as one window. Nothing here checks that start is not after end; for
     * example, start 2000 and end 1000 are accepted as they are.
     */
    private Long startTimeTamp;

    private Long endTimeTamp;

    /**
     * Pairs with executeEndTimeTamp as the execution window, with the same lack of ordering checks
     * as the general window.
     */
    private Long executeStartTimeTamp;

    private Long executeEndTimeTamp;

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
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

    public Long getStartTimeTamp() {
        return startTimeTamp;
    }

    public void setStartTimeTamp(Long startTimeTamp) {
        this.startTimeTamp = startTimeTamp;
    }

    public Long getEndTimeTamp() {
        return endTimeTamp;
    }

    public void setEndTimeTamp(Long endTimeTamp) {
        this.endTimeTamp = endTimeTamp;
    }

    public Long getExecuteStartTimeTamp() {
        return executeStartTimeTamp;
    }

    public void setExecuteStartTimeTamp(Long executeStartTimeTamp) {
        this.executeStartTimeTamp = executeStartTimeTamp;
    }

    public Long getExecuteEndTimeTamp() {
        return executeEndTimeTamp;
    }

    public void setExecuteEndTimeTamp(Long executeEndTimeTamp) {
        this.executeEndTimeTamp = executeEndTimeTamp;
    }
}
