/*
 * Spring component that stores and queries MonitorTemplate documents in MongoDB. Plain by-id,
 * batch and save-or-update work goes to the inherited DViewPersistenceMongoDB methods, while
 * filtered lookups build their own Query or Aggregation objects. Filter methods AND together one
 * criterion per supplied value. Most of them drop a criterion whose input is null or empty, so an
 * empty input widens the search to every template. The paged listing and queryCount apply the same
 * filter keys, so a count can back a page of results.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.MonitorTemplate;
import com.drarano.dview8.common.model.template.MonitorTemplateItem;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.MonitorTemplatePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationOperation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MonitorTemplateMongoDB extends DViewPersistenceMongoDB<MonitorTemplate, String> implements MonitorTemplatePersistence {

	@Override
	public MonitorTemplate queryMonitorTemplateById(String monitorTemId) {
		return super.selectById(monitorTemId);
	}

	@Override
	public List<MonitorTemplate> queryAll() {
		return super.selectAll();
	}

	@Override
	public void createMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
		super.batchInsert(monitorTemplates);
	}

	@Override
	public void updateMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
		super.batchUpdateById(monitorTemplates);
	}

	@Override
	public void deleteMonitorTemplates(List<String> monitorTemIds) {
		super.deleteAll(monitorTemIds);
	}

	@Override
	public List<MonitorTemplate> queryMonitorTemplates(Map<String, Object> condition, Integer pageSize, Integer pageNo,
			Map<String, String> sorts) {
		// Each addCriteria call adds a separate key, so every supplied filter must hold at once.
		// The same keys are checked in queryCount and must stay in step with it.
		Query query = new Query();
		if (condition != null) {
			if (condition.get("monitorCategory") != null) {
				query.addCriteria(Criteria.where("monitorCategory").is(condition.get("monitorCategory").toString()));
			}
			if (condition.get("monitorCategoryId") != null) {
				query.addCriteria(
						Criteria.where("monitorCategoryId").is(condition.get("monitorCategoryId").toString()));
			}
			if (condition.get("monitorName") != null) {
				// The value goes through escapeSpecialWord and is wrapped in ".*?" and ".*" with
				// the "i" flag, giving a case-insensitive contains match; for example "cpu"
				// matches a monitorName of "Host CPU Load".
				query.addCriteria(Criteria.where("monitorName")
						.regex(".*?" + escapeSpecialWord(condition.get("monitorName").toString()) + ".*", "i"));
			}

			if (condition.get("description") != null) {
				query.addCriteria(Criteria.where("description")
						.regex(".*?" + escapeSpecialWord(condition.get("description").toString()) + ".*", "i"));
			}

			if (condition.get("vendorName") != null) {
				query.addCriteria(Criteria.where("vendorName")
						.regex(".*?" + escapeSpecialWord(condition.get("vendorName").toString()) + ".*", "i"));
			}
			if (condition.get("monitorInterval") != null) {
				// The value is parsed with Integer.valueOf, so a non-numeric string throws
				// NumberFormatException; the stored field is compared as an integer.
				query.addCriteria(Criteria.where("monitorInterval")
						.is(Integer.valueOf(condition.get("monitorInterval").toString())));
			}
			if (condition.get("vendorId") != null) {
				query.addCriteria(Criteria.where("vendorId").is(condition.get("vendorId").toString()));
			}

			if (condition.get("isBuiltIn") != null) {
				// isBuiltIn and protocol are passed through without conversion, so the map value
				// must have the same type as the stored field to match.
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}

			if (condition.get("protocol") != null) {
				query.addCriteria(Criteria.where("protocol").is(condition.get("protocol")));
			}
		}
		// pageNo is 1-based and PageRequest is 0-based: pageNo 3 with pageSize 20 becomes page 2,
		// skipping 40 documents and returning at most 20. pageSize is unboxed here, so it must be
		// non-null whenever pageNo is positive. Without a positive pageNo, all matches are
		// returned.
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}
		if (sorts != null && sorts.size() > 0) {
			List<Sort.Order> orderList = new ArrayList<Sort.Order>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Sort.Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Only "ASC" in any case sorts ascending; any other value, including null, sorts
				// descending. Orders are applied in the map's iteration order, so a LinkedHashMap
				// is needed for a predictable multi-key sort.
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Sort.Order(Sort.Direction.ASC, key);
				} else {
					order = new Sort.Order(Sort.Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));
		} else {
			// With no sort supplied, the newest updateTime comes first.
			query.with(new Sort(Sort.Direction.DESC, "updateTime"));
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public Long queryCount(Map<String, Object> condition) {
		// There is no paging or sorting here, so the count covers every document the same filters
		// select in queryMonitorTemplates.
		Query query = new Query();
		if (condition != null) {
			if (condition.get("monitorCategory") != null) {
				query.addCriteria(Criteria.where("monitorCategory").is(condition.get("monitorCategory").toString()));
			}
			if (condition.get("monitorCategoryId") != null) {
				query.addCriteria(
						Criteria.where("monitorCategoryId").is(condition.get("monitorCategoryId").toString()));
			}
			if (condition.get("monitorName") != null) {
				query.addCriteria(Criteria.where("monitorName")
						.regex(".*?" + escapeSpecialWord(condition.get("monitorName").toString()) + ".*", "i"));
			}

			if (condition.get("description") != null) {
				query.addCriteria(Criteria.where("description")
						.regex(".*?" + escapeSpecialWord(condition.get("description").toString()) + ".*", "i"));
			}

			if (condition.get("monitorInterval") != null) {
				query.addCriteria(Criteria.where("monitorInterval")
						.is(Integer.valueOf(condition.get("monitorInterval").toString())));
			}

			if (condition.get("vendorName") != null) {
				query.addCriteria(Criteria.where("vendorName")
						.regex(".*?" + escapeSpecialWord(condition.get("vendorName").toString()) + ".*", "i"));
			}

			if (condition.get("vendorId") != null) {
				query.addCriteria(Criteria.where("vendorId").is(condition.get("vendorId").toString()));
			}

			if (condition.get("isBuiltIn") != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}

			if (condition.get("protocol") != null) {
				query.addCriteria(Criteria.where("protocol").is(condition.get("protocol")));
			}
		}

		return getMongoTemplate().count(query, MonitorTemplate.class);
	}
	
	@Override
	public List<MonitorTemplate> selectAllById(List<String> monitorTemIds) {
		return super.selectAllByIds(monitorTemIds);
	}

	@Override
	public List<MonitorTemplate> queryAllByVendorName(MonitorTemplate monitorTemplate) {
		Query query = new Query();
		// A null template or a null vendorName leaves the query empty and returns every template.
		// Otherwise vendorName must match exactly, with no case folding.
		if(monitorTemplate != null && monitorTemplate.getVendorName() != null) {
			query.addCriteria(Criteria.where("vendorName").is(monitorTemplate.getVendorName()));
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> queryAllByMonitorName(MonitorTemplate monitorTemplate) {
		Query query = new Query();
		if(monitorTemplate != null && monitorTemplate.getMonitorName() != null) {
			query.addCriteria(Criteria.where("monitorName").is(monitorTemplate.getMonitorName()));
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> queryAllByMonitorCategory(MonitorTemplate monitorTemplate) {
		Query query = new Query();
		if(monitorTemplate != null && monitorTemplate.getMonitorCategory() != null) {
			query.addCriteria(Criteria.where("monitorCategory").is(monitorTemplate.getMonitorCategory()));
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> queryAllBySnmpOidList(MonitorTemplate monitorTemplate) {
		Query query = new Query();
		List<MonitorTemplate> monitorTemplates1 = null;
		if(monitorTemplate != null) {
			// getMonitorItem is dereferenced whenever the template is non-null, so a template
			// passed here must carry a monitor item.
			MonitorTemplateItem monitorItem = monitorTemplate.getMonitorItem();
			if(monitorItem.getSnmpOidList() != null && monitorItem.getOidExpression() != null) {
				// elemMatch requires a single element of the monitorItem array to satisfy both
				// conditions together. oids is compared with is, so the stored array must equal
				// the given list element for element and in order.
				query.addCriteria(Criteria.where("monitorItem").elemMatch(Criteria.where("oids").is(monitorItem.getSnmpOidList())
						.and("oidExpression").is(monitorItem.getOidExpression())));
			}else if(monitorItem.getSnmpOidList() == null && monitorItem.getOidExpression() != null) {
				query.addCriteria(Criteria.where("monitorItem").elemMatch(Criteria.where("oidExpression").is(monitorItem.getOidExpression())));
			}else {
				query.addCriteria(Criteria.where("monitorItem").elemMatch(Criteria.where("oids").is(monitorItem.getSnmpOidList())));
			}
		}
		monitorTemplates1 = getMongoTemplate().find(query, MonitorTemplate.class);
		return monitorTemplates1;
	}

	@Override
	public MonitorTemplate selectMonitorTemplateByDeviceTemplateIdAndMonitorCategory(String deviceTemplateId,
			String monitorCategory) {
		Query query = new Query();
		// Returns null without querying when neither key is given, rather than returning an
		// arbitrary first template. Otherwise findOne returns the first match or null.
		if (Utils.isEmpty(deviceTemplateId) && Utils.isEmpty(monitorCategory)) {
			return null;
		}
		if(!Utils.isEmpty(deviceTemplateId)){
			query.addCriteria(Criteria.where("deviceTemplateId").is(deviceTemplateId));
		}
		if(!Utils.isEmpty(monitorCategory)){
			query.addCriteria(Criteria.where("monitorCategory").is(monitorCategory));
		}
		return getMongoTemplate().findOne(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> selectByCategoryNameAndVendorId(String categoryName, String vendorId) {
		Query query = new Query();
		if(!Utils.isEmpty(categoryName)){
			query.addCriteria(Criteria.where("monitorCategory").is(categoryName));
		}
		if(!Utils.isEmpty(vendorId)){
			query.addCriteria(Criteria.where("vendorId").is(vendorId));
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> queryMonitorTemplatesByParams(List<String> monitorTemplateIds, String sflowProfile) {
		Query query = new Query();
		// The sflowProfile value is matched against monitorCategoryId. Either filter is skipped
		// when empty, and both empty returns all templates.
		if(!Utils.isEmpty(monitorTemplateIds)){
			query.addCriteria(Criteria.where("monitorTemId").in(monitorTemplateIds));
		}
		if(!Utils.isEmpty(sflowProfile)){
			query.addCriteria(Criteria.where("monitorCategoryId").is(sflowProfile));
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> selectByMonitorCategories(List<String> monitorCategories) {
		Query query = new Query();
		// There is no empty check, so an empty list makes the $in match nothing.
		query.addCriteria(Criteria.where("monitorCategory").in(monitorCategories));
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<String> selectCategorieByMonitorCategories(List<String> monitorCategories) {
		Criteria criteria = null;
		if (Utils.isEmpty(monitorCategories)) {
			// Replacing a null or empty input with an empty list makes the $in match nothing, so
			// the result is an empty list rather than every category.
			monitorCategories = new ArrayList<>();
		}
		criteria = Criteria.where("monitorCategory").in(monitorCategories);
        Aggregation aggregation = Aggregation.newAggregation(
        		Aggregation.match(criteria),
        		Aggregation.group("monitorCategory"));

        AggregationResults<MonitorTemplate> results = getMongoTemplate().aggregate(aggregation, MonitorTemplate.class, MonitorTemplate.class);
        List<MonitorTemplate> monitorTemplates = results.getMappedResults();
        List<String> categories = new ArrayList<>();
        if (!Utils.isEmpty(monitorTemplates)) {
        	// the group key (the category) is mapped into the id field
        	for (MonitorTemplate monitorTemplate : monitorTemplates) {
        		categories.add(monitorTemplate.getMonitorTemId());
        	}
        }
        return categories;
	}

	@Override
	public List<MonitorTemplate> selectAllByMonitorCategoryId(MonitorTemplate template) {
		Query query = new Query();
		query.addCriteria(Criteria.where("monitorCategoryId").is(template.getMonitorCategoryId()));
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public void updateMonitorInterval(List<String> monitorTemIds, Integer interval) {
		Query query = new Query();
		// Filters on the raw _id, and updateMulti changes monitorInterval on every matching
		// document, not just the first.
		query.addCriteria(Criteria.where("_id").in(monitorTemIds));
		Update update = new Update();
		update.set("monitorInterval", interval);
		super.updateMulti(query, update, MonitorTemplate.class);
	}

	@Override
	public List<String> selectIdsByMonitorCategoryId(String monitorCategoryId) {
		List<String> rs = null;
		Criteria criteria = Criteria.where("monitorCategoryId").is(monitorCategoryId);
        Aggregation aggregation = Aggregation.newAggregation(
        		Aggregation.match(criteria),
        		Aggregation.project("monitorTemId"));
        AggregationResults<MonitorTemplate> dbResults = getMongoTemplate().aggregate(aggregation, MonitorTemplate.class, MonitorTemplate.class);
        List<MonitorTemplate> monitorTemplates = dbResults.getMappedResults();
        // When nothing matches, rs stays null rather than becoming an empty list, so callers must
        // handle null.
        if (!Utils.isEmpty(monitorTemplates)) {
        	rs = new ArrayList<>();
        	for (MonitorTemplate template : monitorTemplates) {
        		rs.add(template.getMonitorTemId());
        	}
        }
		return rs;
	}

	@Override
	public List<MonitorTemplate> queryAllByMonitorCategoryId(String monitorCategoryId, String... fields) {
		Query query = new Query();
		if (!Utils.isEmpty(monitorCategoryId)) {
			query.addCriteria(Criteria.where("monitorCategoryId").is(monitorCategoryId));
		}
		// Each non-empty field name is added to an inclusion projection, so only those fields are
		// filled in on the results. Empty names are skipped, and if none remain, full documents
		// are returned. An empty category id selects every template.
		if (fields != null && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}

	@Override
	public List<MonitorTemplate> queryMonitorTemplateIn(List<String> monitorTemIds, String... fields) {
		Query query = new Query();
		// Unlike selectByMonitorCategories, an empty or null id list drops the filter and returns
		// all templates, not none.
		if (!Utils.isEmpty(monitorTemIds)) {
			query.addCriteria(Criteria.where("_id").in(monitorTemIds));
		}
		if (fields != null && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().find(query, MonitorTemplate.class);
	}
	
	@Override
	public MonitorTemplate queryByName(String name, String[] fields) {
		Query query = new Query();
		// monitorName is matched exactly, unlike the case-insensitive contains match in
		// queryMonitorTemplates; findOne returns the first match or null.
		query.addCriteria(Criteria.where("monitorName").is(name));
		if (fields != null && fields.length > 0) {
			for (String field : fields) {
				if (!Utils.isEmpty(field)) {
					query.fields().include(field);
				}
			}
		}
		return getMongoTemplate().findOne(query, MonitorTemplate.class);
	}
	
	@Override
	public long removeMigrationData() {
		Query query = new Query();
		// Deletes only documents whose _id begins with "000000-" and ends with "-000000", ignoring
		// case; the returned value is how many were removed.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		return getMongoTemplate().remove(query, MonitorTemplate.class).getDeletedCount();
	}
	
	@Override
	public void saveOrUpdateMonitorTemplates(List<MonitorTemplate> monitorTemplates) {
		super.saveOrUpdate(monitorTemplates);
	}
	
	@Override
	public List<MonitorTemplate> query(Query query){
		return super.query(query);
	}

	
}
