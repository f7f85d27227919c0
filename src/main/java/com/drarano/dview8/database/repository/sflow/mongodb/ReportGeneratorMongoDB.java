/*
 * Stores and queries report generator records in MongoDB through the inherited persistence base
 * and its MongoTemplate. The paged listing and the count build the same optional filters from a
 * ReportInDto: case-insensitive name substring, type and status sets, exact frequency, creator and
 * flags, and closed or open ranges on createTime and nextExecuteTime. The listing runs them as an
 * aggregation over the DView8_ReportSetting collection, while the count uses a Query on the mapped
 * entity. Other methods look generators up by name, schedule, device id or creator, remove them by
 * id or user name, and update single fields or statuses. Status "5" is excluded from the
 * recurrent, schedule and device lookups, and it is the status that updateReportGeneratorsByIds
 * moves to "6".
 */
package com.drarano.dview8.database.repository.sflow.mongodb;

import com.drarano.dview8.common.dto.report.ReportInDto;
import com.drarano.dview8.common.model.report.ReportGenerator;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.sflow.ReportGeneratorPersistence;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 报表生成任务DAO
 *
 */
@Component
public class ReportGeneratorMongoDB extends DViewPersistenceMongoDB<ReportGenerator, String> implements ReportGeneratorPersistence {

	/**
	 * Builds the pipeline as one $match stage per supplied filter, then sort, skip and limit, so
	 * paging applies to the filtered, sorted set. With a null filter only sorting and paging run.
	 * pageNo is 1-based: pageNo 3 with pageSize 20 skips 40 documents and returns up to 20.
	 */
	@Override
	public List<ReportGenerator> queryReportGeneratorsByPage(ReportInDto reportGenerator, Integer pageNo, Integer pageSize, Map<String, String> sortMap) {
		List<AggregationOperation> operations = new ArrayList<AggregationOperation>();
		if (reportGenerator != null) {
			if (!Utils.isEmpty(reportGenerator.getReportName())) {
				String name = reportGenerator.getReportName();
				// The name goes through escapeSpecialWord before being placed between ".*?" and
				// ".*", and the "i" option makes the substring match ignore case.
				operations.add(Aggregation.match(Criteria.where("reportName").regex(".*?" + escapeSpecialWord(name) + ".*", "i")));
			}
			if (!Utils.isEmpty(reportGenerator.getType())) {
				// The in() criteria matches a document whose type equals any of the supplied
				// values, the same way status is matched below.
				operations.add(Aggregation.match(Criteria.where("type").in(reportGenerator.getType())));
			}

			if (!Utils.isEmpty(reportGenerator.getStatus())) {
				operations.add(Aggregation.match(Criteria.where("status").in(reportGenerator.getStatus())));
			}

			if (!Utils.isEmpty(reportGenerator.getFrequency())) {
				operations.add(Aggregation.match(Criteria.where("frequency").is(reportGenerator.getFrequency())));
			}

			if (reportGenerator.getRecurrent() != null) {
				Boolean recurrent = reportGenerator.getRecurrent();
				operations.add(Aggregation.match(Criteria.where("recurrent").is(recurrent)));
			}

			if (reportGenerator.getImmediatelyExecute() != null) {
				Boolean immediatelyExecute = reportGenerator.getImmediatelyExecute();
				operations.add(Aggregation.match(Criteria.where("immediatelyExecute").is(immediatelyExecute)));
			}

			if (!Utils.isEmpty(reportGenerator.getCreator())) {
				String creator = reportGenerator.getCreator();
				operations.add(Aggregation.match(Criteria.where("creator").is(creator)));
			}
			// With both bounds the range is inclusive at each end. With only one bound the range
			// is open on the other side. The timestamps are epoch milliseconds turned into Date
			// values.
			if (reportGenerator.getStartTimeTamp() != null && reportGenerator.getEndTimeTamp() != null) {
				operations.add(Aggregation.match(
						Criteria.where("createTime").gte(new Date(reportGenerator.getStartTimeTamp())).lte(new Date(reportGenerator.getEndTimeTamp()))));
			} else if (reportGenerator.getStartTimeTamp() != null) {
				operations.add(Aggregation.match(Criteria.where("createTime").gte(new Date(reportGenerator.getStartTimeTamp()))));
			} else if (reportGenerator.getEndTimeTamp() != null) {
				operations.add(Aggregation.match(Criteria.where("createTime").lte(new Date(reportGenerator.getEndTimeTamp()))));
			}

			// Same three-way choice as the createTime range, applied to nextExecuteTime.
			if (reportGenerator.getExecuteStartTimeTamp() != null && reportGenerator.getExecuteEndTimeTamp() != null) {
				operations.add(Aggregation.match(
						Criteria.where("nextExecuteTime").gte(new Date(reportGenerator.getExecuteStartTimeTamp())).lte(new Date(reportGenerator.getExecuteEndTimeTamp()))));
			} else if (reportGenerator.getExecuteStartTimeTamp() != null) {
				operations.add(Aggregation.match(Criteria.where("nextExecuteTime").gte(new Date(reportGenerator.getExecuteStartTimeTamp()))));
			} else if (reportGenerator.getExecuteEndTimeTamp() != null) {
				operations.add(Aggregation.match(Criteria.where("nextExecuteTime").lte(new Date(reportGenerator.getExecuteEndTimeTamp()))));
			}
		}

		List<Sort.Order> orderList = new ArrayList<Sort.Order>();

		// Each sortMap entry becomes one sort order in the map's iteration order. A value of "ASC"
		// in any case sorts ascending, and anything else, including null, sorts descending. An
		// empty or null map falls back to newest createTime first.
		if (sortMap != null && sortMap.size() > 0) {
			Iterator<Map.Entry<String, String>> it = sortMap.entrySet().iterator();
			Sort.Order order = null;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC, key);
				} else {
					order = new Sort.Order(Sort.Direction.DESC, key);
				}
				orderList.add(order);
			}
		} else {
			orderList.add(new Sort.Order(Sort.Direction.DESC, "createTime"));
		}
		operations.add(Aggregation.sort(Sort.by(orderList)));

		long skipSum = (pageNo - 1) * pageSize;
		operations.add(Aggregation.skip(skipSum));
		operations.add(Aggregation.limit(pageSize));

		// allowDiskUse lets the sort stage spill to disk when the matched set is too large to sort
		// in memory.
		Aggregation aggregation = Aggregation.newAggregation(operations).withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());
		AggregationResults<ReportGenerator> out = getMongoTemplate().aggregate(aggregation, "DView8_ReportSetting", ReportGenerator.class);
		return out.getMappedResults();
	}

	/**
	 * Deletes by the generatorId field rather than by _id.
	 */
	@Override
	public void removeReportGenerators(List<String> ids) {
		Query query = new Query();
		// With null or empty ids nothing is removed.
		if (Utils.isEmpty(ids)) {
			return;
		}
		query.addCriteria(Criteria.where("generatorId").in(ids));
		getMongoTemplate().remove(query, ReportGenerator.class);
	}

	/**
	 * Delegates to the base class lookup by primary key.
	 */
	@Override
	public ReportGenerator queryReportGeneratorById(String id) {
		return super.selectById(id);
	}

	@Override
	public void createReportGenerators(List<ReportGenerator> inputs) {
		super.batchInsert(inputs);
	}

	/**
	 * Filters on an exact reportName only when one is given, so a null input or empty name returns
	 * every generator. Non-empty field names become a projection, and no fields means whole
	 * documents.
	 */
	@Override
	public List<ReportGenerator> queryAllByReportGenerator(ReportGenerator input, String... fields) {
		Query query = new Query();
		if (input != null && !Utils.isEmpty(input.getReportName())) {
			query.addCriteria(Criteria.where("reportName").is(input.getReportName()));
		}
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, ReportGenerator.class);
	}

	/**
	 * Converts each generator to a field map with bean2Map and applies it by its generatorId,
	 * making one update call per element.
	 */
	@Override
	public void updateReportGenerators(List<ReportGenerator> inputs) {
		for (ReportGenerator reportGenerator : inputs) {
			Map<String, Object> updateFields = super.bean2Map(reportGenerator);
			super.updateById(reportGenerator.getGeneratorId(), updateFields);
		}
	}

	/**
	 * Applies the same filters as queryReportGeneratorsByPage, without sorting or paging, so it
	 * yields the total across all pages. A null input counts every document.
	 */
	@Override
	public Long queryCount(ReportInDto input) {
		Query query = new Query();
		if (input != null) {
			if (!Utils.isEmpty(input.getReportName())) {
				query.addCriteria(Criteria.where("reportName").regex(".*?" + escapeSpecialWord(input.getReportName()) + ".*", "i"));
			}

			if (!Utils.isEmpty(input.getType())) {
				query.addCriteria(Criteria.where("type").in(input.getType()));
			}

			if (!Utils.isEmpty(input.getStatus())) {
				query.addCriteria(Criteria.where("status").in(input.getStatus()));
			}

			if (!Utils.isEmpty(input.getFrequency())) {
				query.addCriteria(Criteria.where("frequency").is(input.getFrequency()));
			}

			if (input.getRecurrent() != null) {
				Boolean recurrent = input.getRecurrent();
				query.addCriteria(Criteria.where("recurrent").is(recurrent));
			}

			if (input.getImmediatelyExecute() != null) {
				Boolean immediatelyExecute = input.getImmediatelyExecute();
				query.addCriteria(Criteria.where("immediatelyExecute").is(immediatelyExecute));
			}

			if (!Utils.isEmpty(input.getCreator())) {
				String creator = input.getCreator();
				query.addCriteria(Criteria.where("creator").is(creator));
			}
			if (input.getStartTimeTamp() != null && input.getEndTimeTamp() != null) {
				query.addCriteria(Criteria.where("createTime").gte(new Date(input.getStartTimeTamp())).lte(new Date(input.getEndTimeTamp())));
			} else if (input.getStartTimeTamp() != null) {
				query.addCriteria(Criteria.where("createTime").gte(new Date(input.getStartTimeTamp())));
			} else if (input.getEndTimeTamp() != null) {
				query.addCriteria(Criteria.where("createTime").lte(new Date(input.getEndTimeTamp())));
			}

			if (input.getExecuteStartTimeTamp() != null && input.getExecuteEndTimeTamp() != null) {
				query.addCriteria(Criteria.where("nextExecuteTime").gte(new Date(input.getExecuteStartTimeTamp())).lte(new Date(input.getExecuteEndTimeTamp())));
			} else if (input.getExecuteStartTimeTamp() != null) {
				query.addCriteria(Criteria.where("nextExecuteTime").gte(new Date(input.getExecuteStartTimeTamp())));
			} else if (input.getExecuteEndTimeTamp() != null) {
				query.addCriteria(Criteria.where("nextExecuteTime").lte(new Date(input.getExecuteEndTimeTamp())));
			}
		}
		Long total = getMongoTemplate().count(query, ReportGenerator.class);
		return total;
	}

	/**
	 * findOne returns the first match or null. A null name adds no criteria, so the first
	 * generator of any name is returned.
	 */
	@Override
	public ReportGenerator queryReportGeneratorByName(String name, String... fields) {
		Query query = new Query();
		if (name != null) {
			query.addCriteria(Criteria.where("reportName").is(name));
		}
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		ReportGenerator reportGenerator = getMongoTemplate().findOne(query, ReportGenerator.class);
		return reportGenerator;
	}

	/**
	 * Returns true when at least one recurrent generator whose status is not "5" uses the
	 * schedule. A null id drops the schedule filter and checks every generator. Whole documents
	 * are loaded only to test whether the list is non-empty.
	 */
	@Override
	public boolean queryByScheduleId(String id) {
		Query query = new Query();
		if (id != null) {
			query.addCriteria(Criteria.where("scheduleId").is(id));
		}
		query.addCriteria(Criteria.where("recurrent").is(true));
		query.addCriteria(Criteria.where("status").ne("5"));
		List<ReportGenerator> reportGenerators = getMongoTemplate().find(query, ReportGenerator.class);
		if (!Utils.isEmpty(reportGenerators)) {
			return true;
		}
		return false;
	}

	@Override
	public void removeMigrationData() {
		// Removes documents whose _id starts with "000000-" and ends with "-000000", ignoring
		// case.
		Query query = new Query(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, ReportGenerator.class);
	}

	/**
	 * An empty or null creator adds no filter, so the ids of every generator are returned.
	 */
	@Override
	public List<String> queryReportGeneratorIds(String creator) {
		Query query = new Query();
		if (!Utils.isEmpty(creator)) {
			query.addCriteria(Criteria.where("creator").is(creator));
		}
		List<ReportGenerator> reportGenerators = getMongoTemplate().find(query, ReportGenerator.class);
		return reportGenerators.stream().map(e -> e.getGeneratorId()).collect(Collectors.toList());
	}

	/**
	 * An empty deviceIds list returns an empty list before any query runs. Otherwise each id
	 * becomes an unanchored regex on the deviceIds field, and the regexes are joined with $or, so
	 * a generator matches if any id occurs. Only generators that are not immediately executed and
	 * whose status is not "5" are returned.
	 */
	@Override
	public List<ReportGenerator> queryReportGeneratorsByDeviceIds(List<String> deviceIds, String... fields) {
		Query query = new Query();
		Criteria[] criterias = new Criteria[deviceIds.size()];
		if (criterias.length == 0) {
			return new ArrayList<ReportGenerator>();
		}
		if (!Utils.isEmpty(deviceIds)) {
			for (int i = 0; i < deviceIds.size(); i++) {
				Criteria criteria = Criteria.where("deviceIds").regex(".*?" + deviceIds.get(i) + ".*");
				criterias[i] = criteria;
			}
		}

		Criteria cr = new Criteria();
		cr.orOperator(criterias);
		query.addCriteria(cr);
		query.addCriteria(Criteria.where("immediatelyExecute").is(false));
		query.addCriteria(Criteria.where("status").ne("5"));
		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, ReportGenerator.class);
	}

	/**
	 * Removes every generator whose creator is in the list.
	 */
	@Override
	public void removeReportGeneratorsByUserNames(List<String> userNames) {
		Query query = new Query();
		query.addCriteria(Criteria.where("creator").in(userNames));
		getMongoTemplate().remove(query, ReportGenerator.class);
	}

	/**
	 * field chooses what is written. "deviceId", in any case, sets the deviceIds list from a copy
	 * of the generator's list. "nextExecuteTime", with exact case, sets that time. Any other value
	 * adds nothing to the update.
	 */
	@Override
	public void updateReportGeneratorFields(List<ReportGenerator> reportGeneratorDBList, String field) {
		Query query = new Query();
		List<String> reportGeneratorIds = reportGeneratorDBList.stream().map(ReportGenerator::getGeneratorId).collect(Collectors.toList());
		query.addCriteria(Criteria.where("_id").in(reportGeneratorIds));
		Update update = new Update();
		if (!Utils.isEmpty(reportGeneratorDBList)) {
			for (ReportGenerator reportGenerator : reportGeneratorDBList) {
				if ("deviceId".equalsIgnoreCase(field)) {
					List<String> deviceIds = Lists.newArrayList();
					deviceIds.addAll(reportGenerator.getDeviceIds());
					update.set("deviceIds", deviceIds);
				}
				if ("nextExecuteTime".equals(field)) {
					update.set("nextExecuteTime", reportGenerator.getNextExecuteTime());
				}
				// each generator gets its own value: the update is keyed by its id alone
				super.updateMulti(new Query(Criteria.where("_id").is(reportGenerator.getGeneratorId())), update, ReportGenerator.class);
			}
		}
	}

	/**
	 * Works in two steps. It first finds, among the given ids or among all generators when the
	 * list is empty, the non-recurrent ones whose status is "5", reading only _id. It then sets
	 * their status to "6" in one multi-update. Because ne(true) also matches documents that have
	 * no recurrent field, those count as non-recurrent.
	 */
	@Override
	public void updateReportGeneratorsByIds(List<String> generatorIds) {
		Query query = new Query();
		if (!Utils.isEmpty(generatorIds)) {
			query.addCriteria(Criteria.where("_id").in(generatorIds));
		}
		query.addCriteria(Criteria.where("status").is("5"));
		query.addCriteria(Criteria.where("recurrent").ne(true));
		query.fields().include("_id");
		List<ReportGenerator> reportGenerators = getMongoTemplate().find(query, ReportGenerator.class);
		// No matching generator means no update is sent.
		if (Utils.isEmpty(reportGenerators)) {
			return;
		}

		List<String> reportGeneratorIds = reportGenerators.stream().map(ReportGenerator::getGeneratorId).collect(Collectors.toList());

		query = new Query();
		query.addCriteria(Criteria.where("_id").in(reportGeneratorIds));
		Update update = new Update();
		update.set("status", "6");
		super.updateMulti(query, update, ReportGenerator.class);
	}

	/**
	 * Returns recurrent generators whose status is not "5" and whose nextExecuteTime is strictly
	 * before date. A null date drops the time filter. Non-empty field names limit the projection.
	 */
	@Override
	public List<ReportGenerator> queryRecurrentReports(Date date, String... fields) {
		Query query = new Query();
		query.addCriteria(Criteria.where("status").ne("5"));
		if (date != null) {
			query.addCriteria(Criteria.where("nextExecuteTime").lt(date));
		}

		query.addCriteria(Criteria.where("recurrent").is(true));

		if (null != fields && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		List<ReportGenerator> reportGenerators = getMongoTemplate().find(query, ReportGenerator.class);
		return reportGenerators;
	}

}
