package com.drarano.dview8.database.repository.report;

import com.drarano.dview8.common.model.report.ReportLatestQueryItem;

import java.util.List;

/**
 * Stores and reads the item rows of a latest query, keyed by the parent query id; type picks which
 * collection holds them.
 */
public interface ReportLatestQueryItemPersistence {
	/**
	 * 添加日志
	 * @param reportLatestQueryItems
	 */
	void adds(List<ReportLatestQueryItem> reportLatestQueryItems);
	
	/**
	 * 按条件查询日志
	 * @param reportLatestQueryId
	 * @param type
	 * @return
	 */
	List<ReportLatestQueryItem> queryReportLatestQueryItem(String reportLatestQueryId, String type);
	
	/**
	 * 按id删除
	 * @param reportLatestQueryId
	 * @param type
	 */
	void removeReportLatestQueryItems(String reportLatestQueryId, String type);
	
	/**
	 * 查询日志条数
	 * @param reportLatestQueryId
	 * @param type
	 * @return
	 */
	long countReportLatestQueryItem(String reportLatestQueryId, String type);
}
