package com.drarano.dview8.database.repository.report;

import com.drarano.dview8.common.model.report.ReportLatestQuery;

/**
 * Latest-query records are found and removed by user id and type; an empty argument drops that
 * filter in the MongoDB implementation.
 */
public interface ReportLatestQueryPersistence {
	
	/**
	 * 按用户id和类型查询
	 * @param userId
	 * @param type
	 * @return
	 */
	ReportLatestQuery queryReportLatestQuery(String userId, String type);
	
	/**
	 * 添加最近查询记录
	 * @param reportLatestQuery
	 */
	void add(ReportLatestQuery reportLatestQuery);
	
	/**
	 * 更新最近查询记录
	 * @param reportLatestQueryDB
	 */
	void updateReportCopy(ReportLatestQuery reportLatestQueryDB);

	/**
	 * 按用户id和类型删除
	 * @param userId
	 * @param type
	 */
	void removeReportLatestQuery(String userId, String type);
}
