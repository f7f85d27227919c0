/*
 * Keeps latest-query records in the ReportLatestQuery collection. It inserts them, updates a whole
 * object by id through the inherited bean2Map and updateById, and finds or removes by the same
 * optional user id and type filters.
 */
package com.drarano.dview8.database.repository.report.impl;

import com.drarano.dview8.common.model.report.ReportLatestQuery;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.report.ReportLatestQueryPersistence;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ReportLatestQueryMongoDB extends DViewPersistenceMongoDB<ReportLatestQuery, String> implements ReportLatestQueryPersistence {

	@Override
	public ReportLatestQuery queryReportLatestQuery(String userId, String type) {
		Query query = new Query();
		// Each empty argument drops its filter; with both empty, findOne returns the first record
		// of the collection, whatever its owner or type.
		if (!Utils.isEmpty(userId)) {
			query.addCriteria(Criteria.where("userId").is(userId));
		}
		if (!Utils.isEmpty(type)) {
			query.addCriteria(Criteria.where("type").is(type));
		}
		return getMongoTemplate().findOne(query, ReportLatestQuery.class);
		
	}

	@Override
	public void add(ReportLatestQuery reportLatestQuery) {
		insert(reportLatestQuery);

	}

	@Override
	public void updateReportCopy(ReportLatestQuery reportLatestQueryDB) {
		super.updateById(reportLatestQueryDB.getId(),super.bean2Map(reportLatestQueryDB));

	}

	@Override
	public void removeReportLatestQuery(String userId, String type) {
		// Same optional filters as the lookup, but remove takes every match; with both arguments
		// empty the query has no criteria and clears the collection.
		Query query = new Query();
		if (!Utils.isEmpty(userId)) {
			query.addCriteria(Criteria.where("userId").is(userId));
		}
		if (!Utils.isEmpty(type)) {
			query.addCriteria(Criteria.where("type").is(type));
		}
		
		getMongoTemplate().remove(query, ReportLatestQuery.class);
	}

}
