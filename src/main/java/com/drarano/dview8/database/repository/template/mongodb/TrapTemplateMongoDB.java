/*
 * Spring component that stores TrapTemplate documents in MongoDB and hands id reads, batch
 * inserts, updates and deletes to the inherited DViewPersistenceMongoDB methods.
 * queryTrapTemplates and queryCount build one filter from the name, description and isBuiltIn
 * entries of a condition map, so a page and its total count use the same criteria. The other
 * lookups match by name, by trap OID and SNMP version together, or return a detail view by id with
 * only some fields loaded.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.TrapTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.TrapTemplatePersistence;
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
public class TrapTemplateMongoDB extends DViewPersistenceMongoDB<TrapTemplate, String> implements TrapTemplatePersistence
{
	@Override
	public TrapTemplate queryTrapTemplateById(String trapTemplateId) {
		return super.selectById(trapTemplateId);
	}
	
	@Override
	public List<TrapTemplate> queryAllByTrapTemplateName(TrapTemplate trapTemplate) {
		Query query = new Query();
		// When the template or its name is null, the query stays empty and every trap template is
		// returned.
		if (trapTemplate != null && trapTemplate.getName() != null) {
			query.addCriteria(Criteria.where("name").is(trapTemplate.getName()));
		}
		return getMongoTemplate().find(query, TrapTemplate.class);
	}

	@Override
	public List<TrapTemplate> queryAll() {
		return super.selectAll();
	}

	@Override
	public void createTrapTemplates(List<TrapTemplate> trapTemplates) {
		super.batchInsert(trapTemplates);
	}

	@Override
	public void updateTrapTemplates(List<TrapTemplate> trapTemplates) {
		super.batchUpdateById(trapTemplates);
	}

	@Override
	public void deleteTrapTemplates(List<String> trapTemplateIds) {
		super.deleteAll(trapTemplateIds);
	}

	@Override
	public List<TrapTemplate> queryTrapTemplates(Map<String, Object> condition, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
		Query query = new Query();
		if (condition != null) {
			Object nameObj = condition.get("name");
			Object descriptionObj = condition.get("description");
			Object isBuiltInObj = condition.get("isBuiltIn");
			// A value whose string form Utils.isEmpty reports as empty adds no criterion, so blank
			// search boxes do not filter.
			if (nameObj != null && !Utils.isEmpty(nameObj.toString())) {
				// The anchors wrap wildcards on both sides, so this is still a case-insensitive
				// substring match; for example, "link" matches "LinkDown". The term passes through
				// escapeSpecialWord first.
				query.addCriteria(Criteria.where("name").regex("^.*?" + escapeSpecialWord(nameObj.toString()) + ".*$", "i"));
			}
			if (descriptionObj != null && !Utils.isEmpty(descriptionObj.toString())) {
				// No "i" option is given here, so description matching is case-sensitive.
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(descriptionObj.toString()) + ".*"));
			}
			// Only a real Boolean is used as a filter; a string such as "true" is ignored instead
			// of being compared.
			if (isBuiltInObj != null && (isBuiltInObj instanceof Boolean)) {
				query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltInObj));
			}
		}
		
		// pageNo counts from 1, so pageNo 2 with pageSize 10 becomes page index 1 and skips 10
		// documents. Both arguments must be non-null.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		List <Sort.Order> orderList = new ArrayList<>();
		// sorts must not be null. Its iteration order decides which field is the primary sort key,
		// and an empty map leaves the results unsorted.
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Sort.Order order = null;
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Any direction other than "asc", in any case, produces a descending order; a null
			// value does too.
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Sort.Order(Sort.Direction.ASC, key);
			}else {
				order = new Sort.Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
		
		return getMongoTemplate().find(query, TrapTemplate.class);
	}

	@Override
	public Long queryCount(Map<String, Object> condition) {
		// This uses the same filter as queryTrapTemplates, without paging or sorting. Keep the two
		// methods in step so the total matches the pages.
		Query query = new Query();
		if (condition != null) {
			Object nameObj = condition.get("name");
			Object descriptionObj = condition.get("description");
			Object isBuiltInObj = condition.get("isBuiltIn");
			if (nameObj != null && !Utils.isEmpty(nameObj.toString())) {
				query.addCriteria(Criteria.where("name").regex("^.*?" + escapeSpecialWord(nameObj.toString()) + ".*$", "i"));
			}
			if (descriptionObj != null && !Utils.isEmpty(descriptionObj.toString())) {
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(descriptionObj.toString()) + ".*"));
			}
			if (isBuiltInObj != null && (isBuiltInObj instanceof Boolean)) {
				query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltInObj));
			}
		}
		
		return getMongoTemplate().count(query, TrapTemplate.class);
	}

	@Override
	public List<TrapTemplate> selectAllById(List<String> trapTemplateIds) {
		return super.selectAllByIds(trapTemplateIds);
	}
	
	@Override
	public TrapTemplate selectDetailById(String id) {
		BasicDBObject queryObject = new BasicDBObject();
		queryObject.put("id", id);
		
		BasicDBObject fieldsObject = new BasicDBObject();
		fieldsObject.put("name", 1);
		fieldsObject.put("description", 1);
		fieldsObject.put("genericType", 1);
		fieldsObject.put("eventType", 1);	 
		fieldsObject.put("snmpTrapVersion", 1);	 
		fieldsObject.put("genericType", 1);	 
		fieldsObject.put("trapOid", 1);
		
		// The filter matches the stored "id" field. Only the listed fields are loaded, plus _id,
		// which MongoDB includes by default.
		Query query = new BasicQuery(queryObject.toJson(), fieldsObject.toJson());
		return getMongoTemplate().findOne(query, TrapTemplate.class);
	}

	@Override
	public TrapTemplate queryAllByTrapOidAndVersion(TrapTemplate input) {
		Query query = new Query();
		// Both the OID and the version must be present. Otherwise no criteria are added, and
		// findOne returns the first document in the collection, or null if the collection is
		// empty.
		if (input != null && !Utils.isEmpty(input.getTrapOid()) && !Utils.isEmpty(input.getSnmpTrapVersion())) {
			query.addCriteria(Criteria.where("trapOid").is(input.getTrapOid()));
			query.addCriteria(Criteria.where("snmpTrapVersion").is(input.getSnmpTrapVersion()));
		}
		return getMongoTemplate().findOne(query, TrapTemplate.class);
	}
}
