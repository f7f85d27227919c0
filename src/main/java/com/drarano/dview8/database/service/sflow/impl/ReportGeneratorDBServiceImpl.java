/*
 * Spring service forwarding ReportGenerator operations to ReportGeneratorPersistence. Three
 * methods do work before delegating: the id lookup and the example-based query return null for
 * null input, and the paged query fills in default paging and sort values. The other methods,
 * including deletes by id or user name and field updates, pass their arguments through untouched.
 */
package com.drarano.dview8.database.service.sflow.impl;

import com.drarano.dview8.common.dto.report.ReportInDto;
import com.drarano.dview8.common.model.report.ReportGenerator;
import com.drarano.dview8.database.repository.sflow.ReportGeneratorPersistence;
import com.drarano.dview8.database.service.sflow.ReportGeneratorDBService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportGeneratorDBServiceImpl implements ReportGeneratorDBService {

    @Autowired
    private ReportGeneratorPersistence reportGeneratorPersistence;

    @Override
    public void createReportGenerators(List<ReportGenerator> inputs) {
        reportGeneratorPersistence.createReportGenerators(inputs);
    }

    @Override
    public ReportGenerator queryReportGeneratorById(String id) {
        // A null id returns null with no query.
        if (id == null) {
            return null;
        }
        return reportGeneratorPersistence.queryReportGeneratorById(id);
    }

    @Override
    public List<ReportGenerator> queryAllByReportGenerator(ReportGenerator input, String... fields) {
        // A null example object returns null instead of reaching the store; the optional fields
        // varargs is passed on unchanged.
        if (input == null) {
            return null;
        }
        return reportGeneratorPersistence.queryAllByReportGenerator(input, fields);
    }

    @Override
    public void updateReportGenerators(List<ReportGenerator> inputs) {
        reportGeneratorPersistence.updateReportGenerators(inputs);
    }

    @Override
    public void removeReportGenerators(List<String> ids) {
        reportGeneratorPersistence.removeReportGenerators(ids);
    }

    @Override
    public List<ReportGenerator> queryReportGenerators(ReportInDto input, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
        // This method takes pageSize before pageNo, but the persistence call below takes pageNo
        // first, so the arguments change places on the way through; keep that in mind when
        // changing either signature. Missing or non-positive values default to 10 rows and page 1.
        if (pageSize == null || pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo == null || pageNo <= 0) {
            pageNo = 1;
        }
        // When no sorts are given, generators are listed by createTime descending. The caller's
        // map is replaced, not modified.
        if (sorts == null || sorts.isEmpty()) {
            sorts = new LinkedMap<>();
            sorts.put("createTime", "DESC");
        }
        return reportGeneratorPersistence.queryReportGeneratorsByPage(input,pageNo,pageSize,sorts);
    }

    @Override
    public Long queryCount(ReportInDto input) {
        // The count is delegated with the same ReportInDto filter type that the paged query takes.
        return reportGeneratorPersistence.queryCount(input);
    }

    @Override
    public ReportGenerator queryReportGeneratorByName(String name, String... fields) {
        return reportGeneratorPersistence.queryReportGeneratorByName(name,fields);
    }

    @Override
    public boolean queryByScheduleId(String id) {
        return reportGeneratorPersistence.queryByScheduleId(id);
    }

    @Override
    public void removeMigrationData() {
        reportGeneratorPersistence.removeMigrationData();
    }

    @Override
    public List<String> queryReportGeneratorIds(String creator) {
        return reportGeneratorPersistence.queryReportGeneratorIds(creator);
    }

    @Override
    public List<ReportGenerator> queryReportGeneratorsByDeviceIds(List<String> deviceIds, String... fields) {
        return reportGeneratorPersistence.queryReportGeneratorsByDeviceIds(deviceIds,fields);
    }

    @Override
    public void removeReportGeneratorsByUserNames(List<String> userNames) {
        reportGeneratorPersistence.removeReportGeneratorsByUserNames(userNames);
    }

    @Override
    public void updateReportGeneratorFields(List<ReportGenerator> reportGeneratorDBList, String field) {
        reportGeneratorPersistence.updateReportGeneratorFields(reportGeneratorDBList,field);
    }
}
