/*
 * Forwards each call about a user's latest report query, addressed by user id and report type,
 * directly to ReportLatestQueryPersistence, with no checks or logic of its own.
 */
package com.drarano.dview8.database.service.report.impl;

import com.drarano.dview8.common.model.report.ReportLatestQuery;
import com.drarano.dview8.database.repository.report.ReportLatestQueryPersistence;
import com.drarano.dview8.database.service.report.ReportLatestQueryDBService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportLatestQueryDBServiceImpl implements ReportLatestQueryDBService {

	@Autowired
	private ReportLatestQueryPersistence reportLatestQueryPersistence;

	@Override
	public ReportLatestQuery queryReportLatestQuery(String userId, String type) {
		return reportLatestQueryPersistence.queryReportLatestQuery(userId, type);
	}

	/**
	 * Nothing is validated or defaulted here, so the caller must fill the entity before passing it
	 * on.
	 */
	@Override
	public void add(ReportLatestQuery reportLatestQuery) {
		reportLatestQueryPersistence.add(reportLatestQuery);
		
	}

	/**
	 * The entity is passed through unchanged, so the fields to update must already be set by the
	 * caller.
	 */
	@Override
	public void updateReportCopy(ReportLatestQuery reportLatestQueryDB) {
		reportLatestQueryPersistence.updateReportCopy(reportLatestQueryDB);
	}

	/**
	 * Removal uses the same user id and type pair as the lookup.
	 */
	@Override
	public void removeReportLatestQuery(String userId, String type) {
		reportLatestQueryPersistence.removeReportLatestQuery(userId, type);
	}
}
