package com.drarano.dview8.database.service.sflow;

import com.alibaba.fastjson.JSONArray;
import com.drarano.dview8.common.model.report.GeneratorDevice;
import com.drarano.dview8.common.model.report.ReportItem;

import java.util.List;

/**
 * Persistence contract for report items. buildReportItem takes the source items as a raw fastjson
 * JSONArray and the targets as GeneratorDevice objects. retainReportItems takes its expiry as a
 * whole number of days.
 */
public interface ReportItemDBService {

    /**
     * 根据条件查询数据
     *
     * @param id
     * @param name
     * @return
     */
    List<ReportItem> queryReportItemByReportId(String id, String name);

    /**
     * 创建ReportItem数据
     *
     * @param reportId
     * @param generatorId
     * @param sourceItems
     * @param targetItems
     */
    void buildReportItem(String reportId, String generatorId, JSONArray sourceItems, List<GeneratorDevice> targetItems);

    /**
     * 根据id删除数据
     *
     * @param generatorIds
     * @param deviceId
     */
    void removeReportItems(List<String> generatorIds, String deviceId);

    /**
     * 保留更新报表
     *
     * @param expireDays
     */
    void retainReportItems(int expireDays);

    /**
     * 清空报表数据
     */
    void removeMigrationData();
}
