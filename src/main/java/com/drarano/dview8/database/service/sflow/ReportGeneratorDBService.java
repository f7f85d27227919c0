package com.drarano.dview8.database.service.sflow;

import com.drarano.dview8.common.dto.report.ReportInDto;
import com.drarano.dview8.common.model.report.ReportGenerator;

import java.util.List;
import java.util.Map;

/**
 * Persistence contract for report generators. queryCount takes the same ReportInDto filter as
 * queryReportGenerators and returns Long. queryByScheduleId answers only whether a generator
 * exists for the id, not the generator itself. updateReportGeneratorFields names a single field to
 * write across the list. removeReportGeneratorsByUserNames deletes by user name, alongside
 * removeReportsByUserNames in ReportDBService.
 */
public interface ReportGeneratorDBService {

    /**
     * 保存ReportGenerator
     *
     * @param reportGenerators
     */
    void createReportGenerators(List<ReportGenerator> reportGenerators);

    /**
     * 根据id查询数据
     *
     * @param id
     * @return
     */
    ReportGenerator queryReportGeneratorById(String id);

    /**
     * 根据条件批量查询数据
     *
     * @param reportGenerator
     * @param fields
     * @return
     */
    List<ReportGenerator> queryAllByReportGenerator(ReportGenerator reportGenerator, String... fields);

    /**
     * 更新ReportGenerator
     *
     * @param reportGenerators
     */
    void updateReportGenerators(List<ReportGenerator> reportGenerators);

    /**
     * 删除数据ReportGenerators
     *
     * @param report
     */
    void removeReportGenerators(List<String> report);

    /**
     * 根据条件查询ReportGenerator
     *
     * @param params
     * @param pageNo
     * @param pageSize
     * @param sorts
     * @return
     */
    List<ReportGenerator> queryReportGenerators(ReportInDto params, Integer pageNo, Integer pageSize, Map<String, String> sorts);


    /**
     * 搜索ReportGenerator总个数
     *
     * @param params
     * @return
     */
    Long queryCount(ReportInDto params);

    /**
     * 根据名称查询数据
     *
     * @param name
     * @param fields
     * @return
     */
    ReportGenerator queryReportGeneratorByName(String name, String... fields);

    /**
     * 根据id判断ReportGenerator是否存在
     *
     * @param id
     * @return
     */
    boolean queryByScheduleId(String id);

    /**
     * 清空报表数据
     */
    void removeMigrationData();

    /**
     * 根据名称查询id列表
     *
     * @param name
     * @return
     */
    List<String> queryReportGeneratorIds(String name);

    /**
     * 根据设备id查询数据
     *
     * @param deviceIds
     * @param fields
     * @return
     */
    List<ReportGenerator> queryReportGeneratorsByDeviceIds(List<String> deviceIds, String... fields);

    /**
     * 根据userNames批量删除数据
     *
     * @param userNames
     */
    void removeReportGeneratorsByUserNames(List<String> userNames);

    /**
     * 更新某一个字段
     *
     * @param reportGenerators
     * @param field
     */
    void updateReportGeneratorFields(List<ReportGenerator> reportGenerators, String field);
}
