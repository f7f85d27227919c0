package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.model.report.Report;

import java.util.List;

/**
 * Persistence contract for generated reports. The two expiry calls differ in maxSaveDays:
 * updateExpiredReport takes a primitive int, while handleUserExpiredReport takes a boxed Integer
 * that can hold null. queryCountReportFile returns a primitive long for one reportId.
 * queryAllReportCountByIds counts over an id list filtered by type.
 */
public interface ReportDBService {

    /**
     * 批量保存报表数据
     *
     * @param reports
     */
    void createReports(List<Report> reports);

    /**
     * 根据条件查询数据
     *
     * @param reportId
     * @return
     */
    List<Report> queryAllReportById(String reportId);

    /**
     * 查询所有报表
     *
     * @return
     */
    List<Report> queryAllReports();

    /**
     * 删除数据
     *
     * @param ids
     */
    void removeReport(List<String> ids);

    /**
     * 根据id查询数据
     *
     * @param id
     * @return
     */
    Report queryReportById(String id);

    /**
     * 根据reportConfigIds批量删除report报表
     *
     * @param generatorIds
     */
    void removeReportsByGeneratorId(List<String> generatorIds);

    /**
     * 根据名字查询数据
     * @param name
     * @return
     */
    Report queryReportByName(String name);

    /**
     * 更新报表
     *
     * @param reports
     */
    void updateReports(List<Report> reports);

    /**
     * 清空报表数据
     */
    void removeMigrationData();

    /**
     * 查询当前报表文件的总数
     *
     * @param reportId
     * @return
     */
    long queryCountReportFile(String reportId);

    /**
     * 删除过期的报表
     *
     * @param userName
     * @param maxSaveDays
     */
    void updateExpiredReport(String userName, int maxSaveDays);

    /**
     * 根据ids查询数据
     *
     * @param ids
     * @param fields
     * @return
     */
    List<Report> queryAllReportParamById(List<String> ids, String... fields);

    /**
     * 根据id和状态查询报表总数
     *
     * @param ids
     * @param type
     * @return
     */
    long queryAllReportCountByIds(List<String> ids, String type);

    /**
     * 删除过期的数据
     *
     * @param userName
     * @param maxSaveDays
     */
    void handleUserExpiredReport(String userName, Integer maxSaveDays);

    /**
     * 根据userNames批量移除数据
     *
     * @param userNames
     */
    void removeReportsByUserNames(List<String> userNames);

}
