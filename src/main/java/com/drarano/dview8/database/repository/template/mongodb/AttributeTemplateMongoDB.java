/*
 * Queries and updates attribute-template documents in MongoDB. Templates can be filtered by exact
 * attribute category id, by vendor id stored in the vendorTemId field, by an exact isBuiltIn flag,
 * and by case-insensitive substring matches on name and description. Each filter is added only
 * when its argument is given, and all added filters must hold together.
 * queryByCategoryIdAndVendorIdAndName returns one sorted, optionally paged slice, and
 * countByNameAndDesc counts every document matching the same filters. The remaining lookups filter
 * by a single field or delegate to the inherited id-based methods.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.AttributeTemplate;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.AttributeTemplatePersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.domain.Sort.Order;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class AttributeTemplateMongoDB extends DViewPersistenceMongoDB<AttributeTemplate, String> implements AttributeTemplatePersistence {

	@Override
	public List<AttributeTemplate> queryByCategoryIdAndVendorIdAndName(String attributeCategoryId, String vendorId,
		 String name, Boolean isBuiltIn, String description, Integer pageNo, Integer pageSize,
			Map<String, String> sorts) {
		Query query = new Query();
		if (!Utils.isEmpty(attributeCategoryId)) {
			query.addCriteria(Criteria.where("attributeCategoryId").is(attributeCategoryId));
		}
		
		if (!Utils.isEmpty(vendorId)) {
			// The vendorId argument is compared with the vendorTemId field, not with a field named
			// vendorId.
			query.addCriteria(Criteria.where("vendorTemId").is(vendorId));
		}
		
		if (!Utils.isEmpty(name)) {
			// The .*? and .* wrappers with option i give a case-insensitive contains match on the
			// escaped text.
			query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
		}

		if (isBuiltIn != null) {
			query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltIn));
		}

		if (!Utils.isEmpty(description)) {
			query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
		}
		
		// pageNo counts from 1 and PageRequest from 0, so pageNo 2 with pageSize 10 returns
		// documents 11 to 20 of the sorted result. Without a positive pageNo the whole result is
		// returned.
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}

		// Sort entries are applied in the map's iteration order. Only the value ASC, in any case,
		// sorts ascending, and every other value sorts descending. A null or empty map falls back
		// to newest updateTime first.
		if (sorts != null && sorts.size() > 0) {

			List<Order> orderList = new ArrayList<>();
			Iterator<Entry<String, String>> it = sorts.entrySet().iterator();
			Order order = null;
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if ("ASC".equalsIgnoreCase(value)) {
					order = new Order(Direction.ASC, key);
				} else {
					order = new Order(Direction.DESC, key);
				}
				orderList.add(order);
			}
			query.with(Sort.by(orderList));

		} else {
			// update time desc
			query.with(new Sort(Direction.DESC, new String[] { "updateTime" }));
		}

		List<AttributeTemplate> list = getMongoTemplate().find(query, AttributeTemplate.class);
		return list;

	}

	@Override
	public long countByNameAndDesc(String attributeCategoryId, String name, String vendorId,
			Boolean isBuiltIn, String description) {
		// Every stored document has an _id, so this criterion does not change the count; it only
		// starts the query that the filters below narrow.
		Query query = new Query(Criteria.where("_id").exists(true));
		if (!Utils.isEmpty(attributeCategoryId)) {
			query.addCriteria(Criteria.where("attributeCategoryId").is(attributeCategoryId));
		}
		if (!Utils.isEmpty(vendorId)) {
			query.addCriteria(Criteria.where("vendorTemId").is(vendorId));
		}
		
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
		}
		
		if (!Utils.isEmpty(description)) {
			query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
		}
		
		if (isBuiltIn != null) {
			query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltIn));
		}
		return getMongoTemplate().count(query, AttributeTemplate.class);
	}

	@Override
	public AttributeTemplate queryByCategoryId(String attributeCategoryId) {
		Query query = new Query();
		// findOne returns just one template even if several share this category;
		// selectTemplatesByCategoryId returns all of them. With an empty id there is no criterion
		// and the first document in the collection is returned.
		if (!Utils.isEmpty(attributeCategoryId)) {
			query.addCriteria(Criteria.where("attributeCategoryId").is(attributeCategoryId));
		}
		
		return getMongoTemplate().findOne(query, AttributeTemplate.class);
		
		
	}

	@Override
	public AttributeTemplate selectByName(String name) {
		Query query = new Query();
		// An empty name adds no criterion, so findOne then returns the first template in the
		// collection, or null if the collection is empty.
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("name").is(name));
		}
		return getMongoTemplate().findOne(query, AttributeTemplate.class);
	}

	@Override
	public List<AttributeTemplate> queryAttributeTemplateIn(List<String> ids) {
		return super.selectAllByIds(ids);
	}

	@Override
	public AttributeTemplate updateById(String id, AttributeTemplate attributeTemplate) {
		// bean2Map converts the template to a field map, which the inherited updateById applies to
		// the document with this id.
		return super.updateById(id, super.bean2Map(attributeTemplate));
	}

	@Override
	public List<AttributeTemplate> selectTemplatesByCategoryId(String attributeCategoryId) {
		Query query = new Query();
		// When the category id is empty no filter is added, so every template is returned.
		if (!Utils.isEmpty(attributeCategoryId)) {
			query.addCriteria(Criteria.where("attributeCategoryId").is(attributeCategoryId));
		}
		return getMongoTemplate().find(query, AttributeTemplate.class);
	}

	@Override
	public List<AttributeTemplate> selectTemplatesByVendorId(String vendorId) {
		Query query = new Query();
		// An empty vendor id returns every template; otherwise the match is on vendorTemId.
		if (!Utils.isEmpty(vendorId)) {
			query.addCriteria(Criteria.where("vendorTemId").is(vendorId));
		}
		return getMongoTemplate().find(query, AttributeTemplate.class);
	}



}
