/*
 * Declares storage for Report records: batch create and update, removal by ids, generator ids or
 * user names, lookups by id, name or generator, counts by file name, and an expired flag that is
 * written through an int but queried through a boolean.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.report.Report;

import java.util.List;

/***
 * 
 * 报表持久层
 *
 */
public interface ReportPersistence
{
    void createReports(List<Report> reports);

    List<Report> queryAllReportById(String reportGeneratorId);

    List<Report> queryAllReports();

    void removeReport(List<String> ids);

    Report queryReportById(String ids);

    void removeReportsByGeneratorId(List<String> resList);

    Report queryReportByName(String name);

    void updateReports(List<Report> reportList);

    void removeMigrationData();

    long queryCountReportFile(String reportFileName);

    void updateExpiredReport(String id, int expired);

    List<Report> queryAllReportParamById(List<String> ids, String[] reportParams);

    long queryAllReportCountByIds(List<String> resList, String fileName);

    void removeReportsByUserNames(List<String> userNames);

    List<Report> queryExpiredReport(boolean expired, String... fields);

}
