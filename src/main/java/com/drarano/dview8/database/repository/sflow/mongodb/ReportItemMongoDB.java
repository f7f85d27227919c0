/*
 * Writes, reads and trims report result items kept in three per-type stores: syslog, trap and
 * wiredTraffic. The type string, compared ignoring case, picks the entity class or collection for
 * each operation. Deletions first count the matching documents, then remove them in batches of
 * 1000 followed by one batch for the remainder. retainReportItems cuts every store down to a given
 * number of documents.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.report.ReportItem;
import com.drarano.dview8.common.model.report.ReportSyslog;
import com.drarano.dview8.common.model.report.ReportTrap;
import com.drarano.dview8.common.model.report.ReportWiredTraffic;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.ReportItemPersistence;

import java.util.List;

import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

/**
 * 报表结果数据的DAO
 *
 */
@Component
public class ReportItemMongoDB extends DViewPersistenceMongoDB<ReportItem, String> implements ReportItemPersistence {
	
	/**
	 * Inserts all items through the base class batch insert.
	 */
	@Override
	public void adds(List<ReportItem> reportItems) {
		super.batchInsert(reportItems);
	}
	
	/**
	 * Matches on reportId in the collection chosen by type: syslog reads DView8_ReportSyslog, trap
	 * reads DView8_ReportTrap and wiredTraffic reads DView8_ReportPortTraffic. Every result is
	 * mapped to ReportItem.
	 */
	@Override
	public List<ReportItem> queryReportItemByReportId(String reportId, String type) {
		Aggregation aggregation = Aggregation.newAggregation(new AggregationOperation[]{Aggregation.match(Criteria.where("reportId").is(reportId))}).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<ReportItem> aggregationResults = null;
		if ("syslog".equalsIgnoreCase(type)) {
			aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_ReportSyslog", ReportItem.class);
		}
		if ("trap".equalsIgnoreCase(type)) {
			aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_ReportTrap", ReportItem.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			aggregationResults = getMongoTemplate().aggregate(aggregation, "DView8_ReportPortTraffic", ReportItem.class);
		}
		return aggregationResults.getMappedResults();
	}
	
	/**
	 * Non-empty reportIds select those reports' items. Null or empty reportIds select items whose
	 * id starts with "000000-" and ends with "-000000". The count sets the batches: 2500 matches
	 * gives two removals limited to 1000, then one limited to 500. A count of 0 returns before any
	 * removal.
	 */
	@Override
	public void removeReportItems(List<String> reportIds, String type) {
		Query query = new Query();
		long delNum = 0;
		if (!Utils.isEmpty(reportIds)) {
			query.addCriteria(Criteria.where("reportId").in(reportIds));
		} else {
			query.addCriteria(Criteria.where("id").regex("^000000-.*?-000000$", "i"));
		}
		if ("syslog".equalsIgnoreCase(type)) {
			delNum = getMongoTemplate().count(query, ReportSyslog.class);
		}
		if ("trap".equalsIgnoreCase(type)) {
			delNum = getMongoTemplate().count(query, ReportTrap.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			delNum = getMongoTemplate().count(query, ReportWiredTraffic.class);
		}
		if (delNum <= 0)
			return;
		int num = (int) delNum / 1000;
		for (int i = 0; i < num; i++) {
			// The query is rebuilt for each batch with the same criteria and a limit of 1000.
			query = new Query();
			if (!Utils.isEmpty(reportIds)) {
				query.addCriteria(Criteria.where("reportId").in(reportIds));
			} else {
				query.addCriteria(Criteria.where("id").regex("^000000-.*?-000000$", "i"));
			}
			query.limit(1000);
			if ("trap".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportTrap.class);
			}
			if ("syslog".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportSyslog.class);
			}
			if ("wiredTraffic".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportWiredTraffic.class);
			}
		}
		num = (int) delNum % 1000;
		query = new Query();
		if (!Utils.isEmpty(reportIds)) {
			query.addCriteria(Criteria.where("reportId").in(reportIds));
		} else {
			query.addCriteria(Criteria.where("id").regex("^000000-.*?-000000$", "i"));
		}
		query.limit(num);
		if ("trap".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportTrap.class);
		}
		if ("syslog".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportSyslog.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportWiredTraffic.class);
		}
	}
	
	/**
	 * Applies the same retention count to each of the three stores in turn.
	 */
	@Override
	public void retainReportItems(int delNum) {
		retainReports(delNum, "trap");
		retainReports(delNum, "syslog");
		retainReports(delNum, "wiredTraffic");
	}
	
	/**
	 * Clears the pattern-matched ids from the syslog and wiredTraffic stores only.
	 */
	@Override
	public void removeMigrationData() {
		removeReportItems(null, "syslog");
		removeReportItems(null, "wiredTraffic");
	}
	
	/**
	 * delNum is the number of documents to keep. The whole store is counted, and nothing happens
	 * when the count is at or below delNum. For example, a count of 3200 with 1000 kept leaves an
	 * excess of 2200, removed as two batches of 1000 and then one of 200. No sort is given, so
	 * which documents go depends on the order the server returns them.
	 */
	private void retainReports(int delNum, String type) {
		long count = 0;
		if ("trap".equalsIgnoreCase(type)) {
			count = getMongoTemplate().count(new Query(), ReportTrap.class);
		}
		if ("syslog".equalsIgnoreCase(type)) {
			count = getMongoTemplate().count(new Query(), ReportSyslog.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			count = getMongoTemplate().count(new Query(), ReportWiredTraffic.class);
		}
		if (count <= delNum)
			return;
		int num = (int) (count - delNum) / 1000;
		for (int i = 0; i < num; i++) {
			Query query = new Query();
			query.limit(1000);
			if ("trap".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportTrap.class);
			}
			if ("syslog".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportSyslog.class);
			}
			if ("wiredTraffic".equalsIgnoreCase(type)) {
				getMongoTemplate().remove(query, ReportWiredTraffic.class);
			}
		}
		num = (int) (count - delNum) % 1000;
		// a limit of 0 means no limit, which would remove the retained items too
		if (num <= 0)
			return;
		Query query = new Query();
		query.limit(num);
		if ("trap".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportTrap.class);
		}
		if ("syslog".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportSyslog.class);
		}
		if ("wiredTraffic".equalsIgnoreCase(type)) {
			getMongoTemplate().remove(query, ReportWiredTraffic.class);
		}
	}
}
