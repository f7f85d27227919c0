/*
 * Stores and queries Report documents in MongoDB through the inherited template and batch helpers,
 * filtering mostly on generatorId, creator and the isExpired flag. Most lookups add a criterion
 * only when its argument is present, so a missing argument widens the match. updateExpiredReport
 * ties the pieces together: it expires a user's older reports, saves them, passes their generator
 * ids to the generator persistence, and then drops the stored items of each expired report through
 * ReportItemMongoDB, grouped by report type.
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.model.report.Report;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.ReportGeneratorPersistence;
import com.drarano.dview8.database.repository.sflow.ReportPersistence;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class ReportMongoDB extends DViewPersistenceMongoDB<Report,String> implements ReportPersistence {
	
	/**
	 * Used only by updateExpiredReport, to delete the item rows of the reports it expires.
	 */
	@Autowired
	private ReportItemMongoDB reportItemMongoDB;
	/**
	 * Receives the generator ids of the reports that updateExpiredReport expires.
	 */
	@Autowired
	private ReportGeneratorPersistence reportGeneratorPersistence;

	@Override
	public void createReports(List<Report> inputs) {
		super.batchInsert(inputs);
	}
	
	@Override
	public List<Report> queryAllReportById(String generatorId) {
		Query query = new Query();
		if (generatorId != null) {
			query.addCriteria(Criteria.where("generatorId").is(generatorId));
		}
		// Newest reports come first; a null generatorId returns every report in that order.
		query.with(new Sort(Sort.Direction.DESC,"generateTime"));
		List<Report> list = this.getMongoTemplate().find(query, Report.class);
		return list;
	}

	@Override
	public List<Report> queryAllReports() {
		Query query = new Query();
		List<Report> list = this.getMongoTemplate().find(query, Report.class);
		return list;
	}

	@Override
	public void removeReport(List<String> reportIds) {
		super.deleteAll(reportIds);
	}

	@Override
	public Report queryReportById(String reportId) {
		Query query = new Query();
		// With a null or empty id no criterion is added, so findOne yields the first report the
		// unfiltered query finds.
		if(!Utils.isEmpty(reportId)){
			query.addCriteria(Criteria.where("reportId").is(reportId));
		}
		return this.getMongoTemplate().findOne(query, Report.class);
	}

	@Override
	public void removeReportsByGeneratorId(List<String> ids) {
		Query query = new Query();
		// A null or empty list removes nothing.
		if(Utils.isEmpty(ids)){
			return;
		}
		query.addCriteria(Criteria.where("generatorId").in(ids));
		this.getMongoTemplate().remove(query,Report.class);
	}

	@Override
	public Report queryReportByName(String name) {
		Query query=new Query();
		if(name!=null){
			query.addCriteria(Criteria.where("reportName").is(name));
		}
		return this.getMongoTemplate().findOne(query, Report.class);
	}


	@Override
	public void updateReports(List<Report> reports) {
		super.batchUpdateById(reports);
	}
	
	@Override
	public void removeMigrationData(){
		// Matches generator ids that start with 000000- and end with -000000, ignoring case, and
		// removes those reports.
		Query query = new Query(Criteria.where("generatorId").regex("^000000-.*?-000000$","i"));
		this.getMongoTemplate().remove(query, Report.class);
	}

	@Override
	public long queryCountReportFile(String userName) {
		Query query = new Query();
		if(!Utils.isEmpty(userName)){
			query.addCriteria(Criteria.where("creator").is(userName));
		}
		// Only reports not yet expired are counted; an empty user name counts them across all
		// creators.
		query.addCriteria(Criteria.where("isExpired").is(false));
		long count = this.getMongoTemplate().count(query,Report.class);
		return count;
	}
	
	/**
	 * Keeps a creator's newest count unexpired reports and expires the rest. The query sorts by
	 * generateTime descending and skips count, so with count 10 and 13 unexpired reports the 3
	 * oldest come back. Each of those is flagged expired and has its reportDatas cleared before
	 * the batch update.
	 */
	@Override
	public void updateExpiredReport(String userName, int count) {
		Query query = new Query();
		query.addCriteria(Criteria.where("creator").is(userName));
		query.addCriteria(Criteria.where("isExpired").is(false));
		query.with(Sort.by(Sort.Direction.DESC, "generateTime"));
		query.skip(count);
		List<Report> reports = this.getMongoTemplate().find(query,Report.class);
		List<String> trapReportIds = Lists.newArrayList();
		List<String> syslogReportIds = Lists.newArrayList();
		List<String> wiredReportIds = Lists.newArrayList();
		List<String> generatorIds = Lists.newArrayList();
		// Every expired report's generator id is collected, duplicates included, and its report id
		// goes into the list for its type; reports of any other type are expired but have no items
		// removed.
		for (Report report : reports) {
			String reportId = report.getReportId();
			generatorIds.add(report.getGeneratorId());
			report.setIsExpired(true);
			report.setReportDatas(null);
			String type = report.getType();
			if ("trap".equalsIgnoreCase(type)) {
				trapReportIds.add(reportId);
			}
			if ("syslog".equalsIgnoreCase(type)) {
				syslogReportIds.add(reportId);
			}
			if ("wiredTraffic".equalsIgnoreCase(type)) {
				wiredReportIds.add(reportId);
			}
		}
		// The expired flag and the cleared data are saved before the related generators and items
		// are touched.
		this.updateReports(reports);
		reportGeneratorPersistence.updateReportGeneratorsByIds(generatorIds);
		// removeReportItems is called once per type, and only when that type collected at least
		// one id.
		if (!Utils.isEmpty(trapReportIds)) {
			reportItemMongoDB.removeReportItems(trapReportIds, "trap");
		}
		if (!Utils.isEmpty(syslogReportIds)) {
			reportItemMongoDB.removeReportItems(syslogReportIds, "syslog");
		}
		if (!Utils.isEmpty(wiredReportIds)) {
			reportItemMongoDB.removeReportItems(wiredReportIds, "wiredTraffic");
		}
	}

	@Override
	public List<Report> queryAllReportParamById(List<String> generatorIds, String[] fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("generatorId").in(generatorIds));
		// Each non-blank name becomes a projection include; with no usable names the whole
		// documents are returned.
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if(!Utils.isEmpty(field)){
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().find(query, Report.class);
	}

	@Override
	public long queryAllReportCountByIds(List<String> generatorIds,String creator) {
		Query query = new Query();
		// Counts the unexpired reports of the given generators, narrowed to one creator when
		// creator is non-empty.
		if (!Utils.isEmpty(creator)) {
			query.addCriteria(Criteria.where("creator").is(creator));
		}
		query.addCriteria(Criteria.where("generatorId").in(generatorIds));
		query.addCriteria(Criteria.where("isExpired").is(false));
		return this.getMongoTemplate().count(query, Report.class);
	}

	@Override
	public void removeReportsByUserNames(List<String> userNames) {
		Query query = new Query();
		if (!Utils.isEmpty(userNames)) {
			query.addCriteria(Criteria.where("creator").in(userNames));
		}
		this.getMongoTemplate().remove(query, Report.class);
	}

	@Override
	public List<Report> queryExpiredReport(boolean expired, String... fields) {
		Query query = new Query();
		// An in criterion with a single value matches documents whose isExpired equals expired.
		query.addCriteria(Criteria.where("isExpired").in(expired));
		if(null != fields && fields.length >0){
			for(String field:fields){
				if(!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return this.getMongoTemplate().find(query,Report.class);
	}
	
}
