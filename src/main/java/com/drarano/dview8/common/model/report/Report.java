/*
 * Maps one generated report to the DView8_Report MongoDB collection through Spring Data
 * annotations, with reportId as the document's _id. generatorId has the same name as
 * ReportGenerator's _id field, and ReportItem rows carry a reportId field of the same name as this
 * one. Every field is a wrapper or reference type, so a new Report has all fields null until they
 * are set.
 */
package com.drarano.dview8.common.model.report;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 生成的报表
 */
@Document(collection = "DView8_Report")
public class Report {

    /**
     * Stored as _id; if it is null when saved, Spring Data MongoDB generates an ObjectId and
     * writes its hex string back here.
     */
    @Id
    private String reportId;

    private String generatorId;

    private String reportName;

    private String type;

    private String creator;

    /**
     * A Boolean wrapper, so it has three states: true, false, and null for a document saved
     * without it. Test it with Boolean.TRUE.equals rather than unboxing.
     */
    private Boolean isExpired;

    /**
     * Declared as Object, so the mapper writes whatever runtime type is set and callers must cast
     * on read.
     */
    private Object reportDatas;

    private Date generateTime;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Boolean getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(Boolean isExpired) {
        this.isExpired = isExpired;
    }

    public Object getReportDatas() {
        return reportDatas;
    }

    public void setReportDatas(Object reportDatas) {
        this.reportDatas = reportDatas;
    }

    public Date getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(Date generateTime) {
        this.generateTime = generateTime;
    }
}
