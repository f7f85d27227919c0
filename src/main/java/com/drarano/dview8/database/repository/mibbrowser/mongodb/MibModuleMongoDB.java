/*
 * Stores and queries MIB module records in MongoDB, building filters either from a sample
 * MibModule or from plain arguments. The paged queryMibModules and countMibModules apply the same
 * five optional filters, so a caller can fetch one page and the total it belongs to.
 * findMibModuleBy and countMibModulesby form a second such pair, keyed on an exact module name and
 * parse result. Text filters are case-insensitive substring regexes over escaped input, while
 * flags and counts match exactly. Single-record lookup and deletion go by exact module name, apart
 * from findMibModuleBySrc.
 */
package com.drarano.dview8.database.repository.mibbrowser.mongodb;

import com.drarano.dview8.common.model.mib.MibModule;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.mibbrowser.MibModulePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class MibModuleMongoDB extends DViewPersistenceMongoDB<MibModule, String> implements MibModulePersistence {

	@Override
	public void insertMibModule(MibModule mibModule) {
		super.insert(mibModule);
	}

	@Override
	public List<MibModule> queryMibModules(Integer pageNo, Integer pageSize, LinkedMap<String, String> linkedMap,
			MibModule module) {
		// Each non-empty field of module adds one criterion, and they are later combined with AND.
		// A null module leaves the list empty, so every document matches.
		List<Criteria> criterias = new ArrayList<>();
		if (module != null) {
			if (!Utils.isEmpty(module.getModuleName())) {
				criterias.add(
						Criteria.where("moduleName").regex(".*?" + escapeSpecialWord(module.getModuleName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(module.getRootOid())) {
				criterias.add(Criteria.where("rootOid").regex(".*?" + escapeSpecialWord(module.getRootOid()) + ".*", "i"));
			}
			if (!Utils.isEmpty(module.getSrc())) {
				// The src value filters the stored fileName field, not a field called src.
				criterias.add(Criteria.where("fileName").regex(".*?" + escapeSpecialWord(module.getSrc()) + ".*", "i"));
			}
			if (module.getParseSuccess() != null) {
				criterias.add(Criteria.where("parseSuccess").is(module.getParseSuccess()));
			}
			// A node count of zero or below is treated as no filter rather than as a match on
			// zero.
			if (module.getNodeCount() != null && module.getNodeCount() > 0) {
				criterias.add(Criteria.where("nodeCount").is(module.getNodeCount()));
			}
		}

		// With no sort given, newest uploads come first. The LinkedMap keeps insertion order,
		// which sets the priority of the sort keys.
		if (Utils.isEmpty(linkedMap)) {
			linkedMap = new LinkedMap<>(); 
			linkedMap.put("uploadTime", "DESC");
		}

		List<Order> orderList = new ArrayList<>();
		if (!Utils.isEmpty(linkedMap)) {
			Iterator<Map.Entry<String, String>> it = linkedMap.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Only "ASC", in any case, sorts ascending; every other value, including null,
				// sorts descending.
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Sort.Direction.ASC, key);
				} else {
					order = new Order(Sort.Direction.DESC, key);
				}
				orderList.add(order);
			}
		}

		Criteria[] criteriaList = new Criteria[criterias.size()];
		// pageNo is 1-based: pageNo 3 with pageSize 20 skips 40 documents and returns the 41st to
		// 60th.
		long skipSum = ((pageNo.intValue() - 1) * pageSize.intValue());
		// An empty criteria list is replaced by a bare Criteria that matches every document.
		// Sorting before skip and limit gives each page a fixed slice of the ordered results, and
		// allowDiskUse lets a large sort spill to disk instead of failing on memory limits.
		Aggregation aggregation = Aggregation
				.newAggregation(Aggregation.match(criterias.isEmpty() ? new Criteria() : new Criteria().andOperator(criterias.toArray(criteriaList))),
						Aggregation.sort(Sort.by(orderList)),	 Aggregation.skip(skipSum), Aggregation.limit(pageSize))
				.withOptions(Aggregation.newAggregationOptions().allowDiskUse(true).build());

		
		// The aggregation names its collection explicitly, so this name must stay in step with the
		// collection MibModule is mapped to for the count and other queries.
		AggregationResults<MibModule> results = getMongoTemplate().aggregate(aggregation, "snmp_mib_module",
				MibModule.class);
		return results.getMappedResults();

	
	}

	@Override
	public Long countMibModules(MibModule module) {
		// Mirrors the filters of the paged queryMibModules, so this count is the total across its
		// pages.
		Query query = new Query();
		if (module != null) {
			if (!Utils.isEmpty(module.getModuleName())) {
				query.addCriteria(
						Criteria.where("moduleName").regex(".*?" + escapeSpecialWord(module.getModuleName()) + ".*", "i"));
			}
			if (!Utils.isEmpty(module.getRootOid())) {
				query.addCriteria(
						Criteria.where("rootOid").regex(".*?" + escapeSpecialWord(module.getRootOid()) + ".*", "i"));
			}
			if (!Utils.isEmpty(module.getSrc())) {
				query.addCriteria(
						Criteria.where("fileName").regex(".*?" + escapeSpecialWord(module.getSrc()) + ".*", "i"));
			}
			if (module.getParseSuccess() != null) {
				query.addCriteria(Criteria.where("parseSuccess").is(module.getParseSuccess()));
			}
			if (module.getNodeCount() != null && module.getNodeCount() > 0) {
				query.addCriteria(Criteria.where("nodeCount").is(module.getNodeCount()));
			}
		}

		return getMongoTemplate().count(query, MibModule.class);
	}

	@Override
	public void deleteMibModule(String moduleName) {
		Query query = new Query();
		query.addCriteria(Criteria.where("moduleName").is(moduleName));
		// remove deletes every document with this name, not just the first one.
		getMongoTemplate().remove(query, MibModule.class);
	}

	@Override
	public MibModule findMibModule(String moduleName) {
		Query query = new Query();
		query.addCriteria(Criteria.where("moduleName").is(moduleName));
		// Returns null when no module has this name.
		return  getMongoTemplate().findOne(query, MibModule.class);
	}

	@Override
	public List<MibModule> queryMibModules(MibModule mibModule) {
		Query query = new Query();
		// mibModule must not be null. Only its parseSuccess is read, and a null value returns all
		// modules, newest upload first.
		if (mibModule.getParseSuccess() != null) {
			query.addCriteria(Criteria.where("parseSuccess").is(mibModule.getParseSuccess()));
		}
		query.with(new Sort(Sort.Direction.DESC, "uploadTime"));
		return getMongoTemplate().find(query, MibModule.class);
	}

	@Override
	public List<MibModule> queryMibModules(List<String> moduleNames) {
		Query query = new Query();
		query.addCriteria(Criteria.where("moduleName").in(moduleNames));
		return getMongoTemplate().find(query, MibModule.class);
	}

	@Override
	public MibModule findMibModuleBySrc(String src) {
		Query query = new Query();
		query.addCriteria(Criteria.where("src").in(src));
		return getMongoTemplate().findOne(query, MibModule.class);
	}

	@Override
	public List<MibModule> findMibModuleBy(String moduleName, boolean parseSucc, Integer pageNo, Integer pageSize,Map<String, String> sort) {

		Query query = new Query();

		if (!Utils.isEmpty(moduleName))
			query.addCriteria(Criteria.where("moduleName").in(moduleName));

		// Unlike countMibModules, the parse result is always filtered, because a primitive boolean
		// has no unset value.
		query.addCriteria(Criteria.where("parseSuccess").in(parseSucc));

		// PageRequest takes a 0-based page, hence pageNo - 1. A pageNo below 1 makes it throw.
		query.with(PageRequest.of((pageNo - 1), pageSize));

		if (sort != null)
			for (Map.Entry<String, String> entry : sort.entrySet()) {
				// Sort values are compared case-sensitively, so an entry with any value other than
				// exactly "DESC" or "ASC" adds no order.
				if (entry.getValue().equals("DESC"))
					query.with(new Sort(Sort.Direction.DESC, entry.getKey()));
				if (entry.getValue().equals("ASC"))
					query.with(new Sort(Sort.Direction.ASC, entry.getKey()));
			}

		return getMongoTemplate().find(query, MibModule.class);
	}

	@Override
	public Long countMibModulesby(String moduleName, boolean parseSucc) {
		Query query = new Query();

		if (!Utils.isEmpty(moduleName))
			query.addCriteria(Criteria.where("moduleName").in(moduleName));

		query.addCriteria(Criteria.where("parseSuccess").in(parseSucc));

		return getMongoTemplate().count(query, MibModule.class);
	}

}
