/*
 * Gives the common fields of one report result row: its own _id, the reportId of the Report it
 * belongs to, a deviceId, and the row's data. It carries no @Document itself. ReportSyslog,
 * ReportTrap and ReportWiredTraffic each add one, so each keeps its rows in a separate collection.
 */
package com.drarano.dview8.common.model.report;

import com.alibaba.fastjson.JSONObject;

import org.springframework.data.annotation.Id;

/**
 * 报表结果的一行数据，按报表类型存入各自的集合
 */
public class ReportItem {

    @Id
    private String id;

    private String reportId;

    private String deviceId;

    /**
     * fastjson's JSONObject implements Map, so Spring Data MongoDB stores it as an embedded
     * document whose keys are the JSONObject's keys.
     */
    private JSONObject reportData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONObject getReportData() {
        return reportData;
    }

    public void setReportData(JSONObject reportData) {
        this.reportData = reportData;
    }
}
