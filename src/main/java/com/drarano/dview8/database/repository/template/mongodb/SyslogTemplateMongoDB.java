/*
 * Spring component that stores SyslogTemplate documents in MongoDB and hands id reads, batch
 * writes and deletes to the inherited DViewPersistenceMongoDB methods. querySyslogTemplates and
 * queryCount build the same filter from a condition map, so a caller gets one sorted page and the
 * total number of matches under the same criteria. selectDetailById uses a raw BasicQuery that
 * loads only a few fields.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.SyslogTemplate;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.SyslogTemplatePersistence;
import com.mongodb.BasicDBObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.BasicQuery;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class SyslogTemplateMongoDB extends DViewPersistenceMongoDB<SyslogTemplate, String> implements SyslogTemplatePersistence
{
	@Override
	public SyslogTemplate querySyslogTemplateById(String syslogTemplateId) {
		return super.selectById(syslogTemplateId);
	}
	
	@Override
	public List<SyslogTemplate> queryAllBySyslogTemplateName(SyslogTemplate syslogTemplate) {
		Query query = new Query();
		// When the template or its name is null, no criterion is added and every syslog template
		// is returned.
		if (syslogTemplate != null && syslogTemplate.getSyslogTemplateName() != null) {
			query.addCriteria(Criteria.where("syslogTemplateName").is(syslogTemplate.getSyslogTemplateName()));
		}
		return getMongoTemplate().find(query, SyslogTemplate.class);
	}

	@Override
	public List<SyslogTemplate> queryAll() {
		return super.selectAll();
	}

	@Override
	public void createSyslogTemplates(List<SyslogTemplate> syslogTemplates) {
		super.batchInsert(syslogTemplates);
	}

	@Override
	public void updateSyslogTemplates(List<SyslogTemplate> syslogTemplates) {
		super.batchUpdateById(syslogTemplates);
	}

	@Override
	public void deleteSyslogTemplates(List<String> syslogTemplateIds) {
		super.deleteAll(syslogTemplateIds);
	}

	@Override
	public List<SyslogTemplate> querySyslogTemplates(Map<String, Object> condition, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
		Query query = new Query();
		if (condition != null) {
			if (condition.get("syslogTemplateName") != null) {
				// The unanchored lazy prefix and the trailing wildcard give a substring match, and
				// the "i" flag ignores case, so "err" matches "Error-Log". The search term passes
				// through the inherited escapeSpecialWord before it is embedded in the pattern.
				query.addCriteria(Criteria.where("syslogTemplateName").regex(".*?" + escapeSpecialWord(condition.get("syslogTemplateName").toString()) + ".*", "i"));
			}
			if (condition.get("description") != null) {
				// No "i" flag is given here, so description matching is case-sensitive.
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(condition.get("description").toString()) + ".*"));
			}
			if (condition.get("isBuiltIn") != null) {
				// Any non-null isBuiltIn value is compared by equality, with no type check.
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}
		}
		
		// pageNo counts from 1, so pageNo 1 becomes page index 0. With pageSize 20, pageNo 3 skips
		// 40 documents. PageRequest.of rejects an index below 0 or a size below 1.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		List <Sort.Order> orderList = new ArrayList<>();
		// sorts must be non-null. The map's iteration order sets sort priority, and an empty map
		// leaves the results unsorted.
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Sort.Order order = null;
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Only "asc", in any case, sorts ascending; any other value, including null, sorts
			// descending.
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Sort.Order(Sort.Direction.ASC, key);
			}else {
				order = new Sort.Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
		
		return getMongoTemplate().find(query, SyslogTemplate.class);
	}

	@Override
	public Long queryCount(Map<String, Object> condition) {
		// These filters must stay the same as in querySyslogTemplates so the count matches the
		// paged results. Paging and sorting do not apply here.
		Query query = new Query();
		if (condition != null) {
			if (condition.get("syslogTemplateName") != null) {
				query.addCriteria(Criteria.where("syslogTemplateName").regex(".*?" + escapeSpecialWord(condition.get("syslogTemplateName").toString()) + ".*", "i"));
			}
			if (condition.get("description") != null) {
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(condition.get("description").toString()) + ".*"));
			}
			if (condition.get("isBuiltIn") != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}
		}
		
		return getMongoTemplate().count(query, SyslogTemplate.class);
	}

	@Override
	public List<SyslogTemplate> selectAllById(List<String> syslogTemplateIds) {
		return super.selectAllByIds(syslogTemplateIds);
	}
	
	@Override
	public SyslogTemplate selectDetailById(String id) {
		BasicDBObject queryObject = new BasicDBObject();
		queryObject.put("syslogTemplateId", id);
		
		BasicDBObject fieldsObject = new BasicDBObject();
		fieldsObject.put("syslogTemplateName", 1);
		fieldsObject.put("description", 1);
		fieldsObject.put("eventType", 1);	 
		
		// The filter uses the syslogTemplateId field. The projection loads only the name,
		// description and eventType fields, plus _id, which MongoDB returns by default.
		Query query = new BasicQuery(queryObject.toJson(), fieldsObject.toJson());
		return getMongoTemplate().findOne(query, SyslogTemplate.class);
	}
}
