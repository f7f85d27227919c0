/*
 * Forwards operations on the item rows of a latest report query to
 * ReportLatestQueryItemPersistence. Items are addressed by the parent query's id together with a
 * type, and each method is a single pass-through call.
 */
package com.drarano.dview8.database.service.report.impl;

import com.drarano.dview8.common.model.report.ReportLatestQueryItem;
import com.drarano.dview8.database.repository.report.ReportLatestQueryItemPersistence;
import com.drarano.dview8.database.service.report.ReportLatestQueryItemDBService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportLatestQueryItemDBServiceImpl implements ReportLatestQueryItemDBService {

	@Autowired
	private ReportLatestQueryItemPersistence reportLatestQueryItemPersistence;
	
	/**
	 * Lookup, removal and counting all take the same parent id and type pair, so they act on the
	 * same set of items.
	 */
	@Override
	public List<ReportLatestQueryItem> queryReportLatestQueryItem(String reportLatestQueryId, String type) {
		return reportLatestQueryItemPersistence.queryReportLatestQueryItem(reportLatestQueryId, type);
	}

	/**
	 * The whole list goes to the persistence layer in one call rather than item by item.
	 */
	@Override
	public void adds(List<ReportLatestQueryItem> reportLatestQueryItems) {
		reportLatestQueryItemPersistence.adds(reportLatestQueryItems);
		
	}

	@Override
	public void removeReportLatestQueryItems(String reportLatestQueryId, String type) {
		reportLatestQueryItemPersistence.removeReportLatestQueryItems(reportLatestQueryId, type);
		
	}

	/**
	 * Returns the persistence layer's count for the id and type pair as a long.
	 */
	@Override
	public long countReportLatestQueryItem(String reportLatestQueryId, String type) {
		return reportLatestQueryItemPersistence.countReportLatestQueryItem(reportLatestQueryId, type);
	}

}
