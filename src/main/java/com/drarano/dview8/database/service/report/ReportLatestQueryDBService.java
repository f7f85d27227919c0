/*
 * Declares storage of a user's latest report query, found by user code and module name, with
 * insert, update, and removal by user code and copy name.
 */
package com.drarano.dview8.database.service.report;

import com.drarano.dview8.common.model.report.ReportLatestQuery;

public interface ReportLatestQueryDBService {

    ReportLatestQuery queryReportLatestQuery(String userCode, String moudleName);

    void add(ReportLatestQuery reportLatestQuery);

    /**
     * 更新
     *
     * @param latestQuery
     */
    void updateReportCopy(ReportLatestQuery latestQuery);

    /**
     * 删除
     *
     * @param userCode
     * @param copyName
     */
    void removeReportLatestQuery(String userCode, String copyName);
}
