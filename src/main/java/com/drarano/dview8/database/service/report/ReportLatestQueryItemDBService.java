/*
 * Declares storage of the items of a saved latest query, keyed by that query's id: listing with a
 * sort type, bulk insert, counting and removal by copy name.
 */
package com.drarano.dview8.database.service.report;

import com.drarano.dview8.common.model.report.ReportLatestQueryItem;

import java.util.List;

public interface ReportLatestQueryItemDBService {

    List<ReportLatestQueryItem> queryReportLatestQueryItem(String latesQueryId, String sortType);

    void adds(List<ReportLatestQueryItem> reportLatestQueryItemList);

    /**
     * 删除 查询对象
     *
     * @param latestQueryId
     * @param copyName
     */
    void removeReportLatestQueryItems(String latestQueryId, String copyName);

    long countReportLatestQueryItem(String latestQueryId, String copyName);
}
