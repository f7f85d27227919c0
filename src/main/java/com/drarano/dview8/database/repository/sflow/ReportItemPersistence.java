/*
 * Declares storage for ReportItem rows: bulk adds, lookup by report generator id and parent id,
 * removal by ids against a caller-named id column, day-based retention, and a migration-data
 * clear.
 */
package com.drarano.dview8.database.repository.sflow;

import com.drarano.dview8.common.model.report.ReportItem;

import java.util.List;

/***
 * 
 * 历史数据详情持久层
 *
 */
public interface ReportItemPersistence
{

    void adds(List<ReportItem> list);

    List<ReportItem> queryReportItemByReportId(String reportGeneratId, String parentId);

    void removeReportItems(List<String> ids, String idColumn);

    void retainReportItems(int days);

    void removeMigrationData();

}
