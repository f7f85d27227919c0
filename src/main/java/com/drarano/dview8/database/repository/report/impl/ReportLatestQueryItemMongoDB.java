/*
 * Stores and reads the item records of a latest-query report. They live in one of three MongoDB
 * collections, chosen by a type string of "syslog", "trap" or "wiredTraffic", compared ignoring
 * case. Every read, count and delete filters on latestQueryReportId, while inserts go through the
 * inherited batch insert. Reads run an aggregation on a collection named directly, while count and
 * delete address the entity classes ReportLatestQuerySyslog, ReportLatestQueryTrap and
 * ReportLatestQueryWiredTraffic. Removal first counts the matches, then deletes them in limited
 * rounds.
 */
package com.drarano.dview8.database.repository.report.impl;

import com.drarano.dview8.common.model.report.ReportLatestQueryItem;
import com.drarano.dview8.common.model.report.ReportLatestQuerySyslog;
import com.drarano.dview8.common.model.report.ReportLatestQueryTrap;
import com.drarano.dview8.common.model.report.ReportLatestQueryWiredTraffic;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.report.ReportLatestQueryItemPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ReportLatestQueryItemMongoDB extends DViewPersistenceMongoDB<ReportLatestQueryItem, String> implements ReportLatestQueryItemPersistence {

	@Override
	public void adds(List<ReportLatestQueryItem> reportLatestQueryItems) {
		batchInsert(reportLatestQueryItems);
	}

	@Override
	public List<ReportLatestQueryItem> queryReportLatestQueryItem(String reportLatestQueryId, String type) {
		// A single $match stage on the report id; allowDiskUse lets MongoDB spill the pipeline to
		// temporary files instead of failing when a stage passes its in-memory limit.
		Aggregation aggregation = Aggregation
				.newAggregation(new AggregationOperation[]{
						Aggregation.match(
								Criteria.where("latestQueryReportId").is(reportLatestQueryId)
						)}).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<ReportLatestQueryItem> aggregationResults = null;
		// The three checks are separate ifs, but the literals differ, so at most one fires;
		// "wiredTraffic" reads the DView8_ReportLatestQueryPortTraffic collection, and documents
		// from every collection are mapped into ReportLatestQueryItem.
		if ("syslog".equalsIgnoreCase(type)) {
			aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_ReportLatestQuerySyslog", ReportLatestQueryItem.class);
		}
		if ("trap".equalsIgnoreCase(type)) {
			aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_ReportLatestQueryTrap", ReportLatestQueryItem.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_ReportLatestQueryPortTraffic", ReportLatestQueryItem.class);
		}
				
		return aggregationResults.getMappedResults() ;
	}

	@Override
	public void removeReportLatestQueryItems(String reportLatestQueryId, String type) {
		Query query = new Query();
		query.addCriteria(Criteria.where("latestQueryReportId").is(reportLatestQueryId));
		// The count fixes how many delete rounds follow; zero matches, or a type outside the
		// three, leaves it at 0 and the method returns without deleting.
		long delNum = 0l;
		if ("syslog".equalsIgnoreCase(type)) {
			delNum = getMongoTemplate().count(query, ReportLatestQuerySyslog.class);
		}
		if ("trap".equalsIgnoreCase(type)) {
			delNum = getMongoTemplate().count(query, ReportLatestQueryTrap.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			delNum = getMongoTemplate().count(query, ReportLatestQueryWiredTraffic.class);
		}
		if (delNum <= 0) {
			return;
		}
		
		// delete in batches of 1000, then the remainder
		int num = (int)delNum / 1000;
		
		for (int i = 0; i < num; i++) {
			// A fresh query is built each round, since every remove drops the documents it matched
			// and the next limit(1000) takes the ones still present.
			query = new Query();
			query.addCriteria(Criteria.where("latestQueryReportId").is(reportLatestQueryId));
			query.limit(1000);
			
			if ("trap".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportLatestQueryTrap.class);
			}
			if ("syslog".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportLatestQuerySyslog.class);
			}
			if ("wiredTraffic".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportLatestQueryWiredTraffic.class);
			}
		}
		
		num = (int)delNum % 1000;
		
		// When the count is an exact multiple of 1000 the remainder is 0, and limit(0) means no
		// limit, so this remove takes whatever still matches.
		query = new Query();
		query.addCriteria(Criteria.where("latestQueryReportId").is(reportLatestQueryId));
		query.limit(num);

		if ("trap".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportLatestQueryTrap.class);
		}
		if ("syslog".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportLatestQuerySyslog.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportLatestQueryWiredTraffic.class);
		}

	}

	@Override
	public long countReportLatestQueryItem(String reportLatestQueryId, String type) {
		Query query = new Query();
		long count = 0l;
		// An empty id adds no filter, so the result is the size of the whole collection for the
		// type; an unrecognised type returns 0.
		if (!Utils.isEmpty(reportLatestQueryId)) {
			query.addCriteria(Criteria.where("latestQueryReportId").is(reportLatestQueryId));
		}
		
		if ("syslog".equalsIgnoreCase(type)) {
			count = getMongoTemplate().count(query, ReportLatestQuerySyslog.class);
		}
		if ("trap".equalsIgnoreCase(type)) {
			count = getMongoTemplate().count(query, ReportLatestQueryTrap.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			count = getMongoTemplate().count(query, ReportLatestQueryWiredTraffic.class);
		}
		return count;
	}
	
}
