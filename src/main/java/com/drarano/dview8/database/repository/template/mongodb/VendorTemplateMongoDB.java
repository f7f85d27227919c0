/*
 * Spring component that stores VendorTemplate documents in MongoDB, using the inherited
 * DViewPersistenceMongoDB helpers for id reads, batch writes and deletes. queryVendorTemplates and
 * queryCount share a filter on vendor name, OID and isBuiltIn, so a sorted page and its total
 * count agree. Other methods look templates up by name, OID or a list of ids, remove documents
 * whose ids fit a fixed pattern, or run and delete with a Query the caller has built.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.VendorTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.VendorTemplatePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class VendorTemplateMongoDB extends DViewPersistenceMongoDB<VendorTemplate, String> implements VendorTemplatePersistence
{
	@Override
	public VendorTemplate queryVendorTemplateById(String vendorTemId) {
		return super.selectById(vendorTemId);
	}
	
	@Override
	public List<VendorTemplate> queryAllByVendorName(VendorTemplate vendorTemplate) {
		Query query = new Query();
		// When the template or its vendor name is null, the query is empty and every vendor
		// template is returned.
		if (vendorTemplate != null && vendorTemplate.getVendorName() != null) {
			query.addCriteria(Criteria.where("vendorName").is(vendorTemplate.getVendorName()));
		}
		return getMongoTemplate().find(query, VendorTemplate.class);
	}

	@Override
	public VendorTemplate queryByOid(String oid) {
		Query query = new Query();
		// When oid is null, no criterion is added, and findOne returns the first document in the
		// collection, or null if the collection is empty.
		if (oid != null) {
			query.addCriteria(Criteria.where("oid").is(oid));
		}
		return getMongoTemplate().findOne(query, VendorTemplate.class);
	}
	
	@Override
	public List<VendorTemplate> queryAll() {
		return super.selectAll();
	}

	@Override
	public void createVendorTemplates(List<VendorTemplate> vendorTemplates) {
		super.batchInsert(vendorTemplates);
	}

	@Override
	public void updateVendorTemplates(List<VendorTemplate> vendorTemplates) {
		super.batchUpdateById(vendorTemplates);
	}

	@Override
	public void deleteVendorTemplates(List<String> vendorTemIds) {
		super.deleteAll(vendorTemIds);
	}

	@Override
	public List<VendorTemplate> queryVendorTemplates(Map<String, Object> condition, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
		Query query = new Query();
		if (condition != null) {
			if (condition.get("vendorName") != null) {
				// This is a case-insensitive substring match on the escaped term; for example,
				// "cis" matches "Cisco".
				query.addCriteria(Criteria.where("vendorName").regex(".*?" + escapeSpecialWord(condition.get("vendorName").toString()) + ".*", "i"));
			}
			if (condition.get("oid") != null) {
				// The OID is matched as a case-sensitive substring, so a partial OID prefix or
				// suffix also matches.
				query.addCriteria(Criteria.where("oid").regex(".*?" + escapeSpecialWord(condition.get("oid").toString()) + ".*"));
			}
			if (condition.get("isBuiltIn") != null) {
				// The cast means isBuiltIn must be a Boolean whenever it is present; any other
				// type raises ClassCastException.
				query.addCriteria(Criteria.where("isBuiltIn").is((Boolean)condition.get("isBuiltIn")));
			}
		}
		
		// pageNo counts from 1, so pageNo 1 with pageSize 25 reads the first 25 documents. Both
		// arguments must be non-null.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		
		List <Sort.Order> orderList = new ArrayList<>();
		// sorts must be non-null. Entries are applied in iteration order, and an empty map adds no
		// ordering.
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Sort.Order order = null;
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// Only "asc", in any case, sorts ascending; every other value, including null, sorts
			// descending.
			if ("ASC".equalsIgnoreCase(value)) {
				order = new Sort.Order(Sort.Direction.ASC, key);
			}else {
				order = new Sort.Order(Sort.Direction.DESC, key);
			}
			orderList.add(order);
		}
		query.with(Sort.by(orderList));
		
		return getMongoTemplate().find(query, VendorTemplate.class);
	}

	@Override
	public Long queryCount(Map<String, Object> condition) {
		// The criteria must match queryVendorTemplates exactly, so the count equals the number of
		// documents that paging walks through.
		Query query = new Query();
		if (condition != null) {
			if (condition.get("vendorName") != null) {
				query.addCriteria(Criteria.where("vendorName").regex(".*?" + escapeSpecialWord(condition.get("vendorName").toString()) + ".*", "i"));
			}
			if (condition.get("oid") != null) {
				query.addCriteria(Criteria.where("oid").regex(".*?" + escapeSpecialWord(condition.get("oid").toString()) + ".*"));
			}
			if (condition.get("isBuiltIn") != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is((Boolean)condition.get("isBuiltIn")));
			}
		}
		
		return getMongoTemplate().count(query, VendorTemplate.class);
	}

	@Override
	public List<VendorTemplate> selectVendorTemplateByIds(List<String> vendorIds) {
		Query query = new Query();
		// When the id list is null or empty, no criterion is added and every vendor template is
		// returned.
		if (!Utils.isEmpty(vendorIds)) {
			query.addCriteria(Criteria.where("_id").in(vendorIds));
		}
		return getMongoTemplate().find(query, VendorTemplate.class);
	}
	
	@Override
	public VendorTemplate selectVendorTemplateByName(String vendorName) {
		Query query = new Query();
		if (!Utils.isEmpty(vendorName)) {
			// An $in with a single name behaves as an equality match. An empty name leaves the
			// query open, and the first document is returned.
			query.addCriteria(Criteria.where("vendorName").in(vendorName));
		}
		return getMongoTemplate().findOne(query, VendorTemplate.class);
	}

	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// This matches ids that start with "000000-" and end with "-000000", ignoring case; for
		// example, "000000-abc-000000" is removed.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, VendorTemplate.class);
	}
	
	@Override
	public List<VendorTemplate> query(Query query){
		return super.query(query);
	}
	
	@Override
	public int delete(Query query){
		return super.delete(query);
	}
}
