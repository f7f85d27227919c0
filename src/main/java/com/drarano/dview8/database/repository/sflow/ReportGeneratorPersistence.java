/*
 * Declares storage operations for ReportGenerator records, with ReportInDto driving both the paged
 * listing and its Long count. Writes come in batches: create, update, field updates tied to a user
 * name, and id-based updates; removals go by id, by user name, or of migration data. Lookups cover
 * id, name, device ids, schedule id, one user's generator ids, and recurrent reports for a Date.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.dto.report.ReportInDto;
import com.drarano.dview8.common.model.report.ReportGenerator;

import java.util.Date;
import java.util.List;
import java.util.Map;

/***
 * 
 * 报表策略持久层
 *
 */
public interface ReportGeneratorPersistence
{
    /**
     * Sorting arrives as a string-to-string map beside the boxed paging numbers.
     */
    List<ReportGenerator> queryReportGeneratorsByPage(ReportInDto reportInDto, Integer pageNum, Integer pageSize, Map<String, String> sortMap);

    void removeReportGenerators(List<String> ids);

    ReportGenerator queryReportGeneratorById(String id);

    void createReportGenerators(List<ReportGenerator> reportGenerators);

    List<ReportGenerator> queryAllByReportGenerator(ReportGenerator entity, String... filedNames);

    void updateReportGenerators(List<ReportGenerator> reportGenerators);

    Long queryCount(ReportInDto reportInDto);

    ReportGenerator queryReportGeneratorByName(String name, String... fields);

    boolean queryByScheduleId(String scheduleId);

    void removeMigrationData();

    List<String> queryReportGeneratorIds(String userName);

    List<ReportGenerator> queryReportGeneratorsByDeviceIds(List<String> deviceIds, String... fields);

    void removeReportGeneratorsByUserNames(List<String> userNames);

    void updateReportGeneratorFields(List<ReportGenerator> reportGenerators, String userName);

    void updateReportGeneratorsByIds(List<String> ids);

    List<ReportGenerator> queryRecurrentReports(Date date, String... fields);

}
