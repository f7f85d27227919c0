/*
 * Reads and updates attribute-category documents in MongoDB through the inherited template. The
 * list and count methods build the same filters, each added only when its argument is given: a
 * case-insensitive substring regex on name, the same on description, and an exact isBuiltIn match.
 * Because the filters match, a caller can pair a page from selectByNameAndDesc with the total from
 * countByNameAndDesc. Criteria on different fields combine so that all must hold.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.AttributeCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.AttributeCategoryPersistence;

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
public class AttributeCategoryMongoDB extends DViewPersistenceMongoDB<AttributeCategory, String> implements AttributeCategoryPersistence {

	@Override
	public List<AttributeCategory> selectByNameAndDesc(String name, String description, Boolean isBuiltIn,
			 Integer pageNo, Integer pageSize, Map<String, String> sorts) {

		Query query = new Query();
		// Wrapping the escaped text in .*? and .* with option i makes this a case-insensitive
		// contains match; for example the name disk matches a stored name of Local DISK usage.
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
		}
		if (!Utils.isEmpty(description)) {
			query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
		}

		if (isBuiltIn != null) {
			query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltIn));
		}
		
		// pageNo counts from 1 while PageRequest counts from 0, so pageNo 3 with pageSize 20 skips
		// 40 documents and returns up to 20. When pageNo is null or not positive, no paging is
		// applied and every match is returned.
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo - 1, pageSize));
		}

		// Each entry becomes a sort key in the map's iteration order. Only a value equal to ASC,
		// ignoring case, sorts ascending; any other value, null included, sorts descending. With a
		// null or empty map the newest updateTime comes first.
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

		List<AttributeCategory> list = getMongoTemplate().find(query, AttributeCategory.class);
		return list;
	}

	@Override
	public long countByNameAndDesc(String name, String description, Boolean isBuiltIn) {
		Query query = new Query();
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(name) + ".*", "i"));
		}
		if (!Utils.isEmpty(description)) {
			query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(description) + ".*", "i"));
		}

		if (isBuiltIn != null) {
			query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltIn));
		}
		// Uses the same filters as selectByNameAndDesc but no paging or sorting, so the result is
		// the total across all pages.
		return getMongoTemplate().count(query, AttributeCategory.class);
	}

	@Override
	public AttributeCategory selectByName(String name) {
		Query query = new Query();
		// With an empty name no criterion is added, so findOne returns the first document in the
		// collection, or null if there is none.
		if (!Utils.isEmpty(name)) {
			query.addCriteria(Criteria.where("name").is(name));
		}
		return getMongoTemplate().findOne(query, AttributeCategory.class);
	}

	@Override
	public AttributeCategory updateById(String id, AttributeCategory attributeCategory) {
		// bean2Map turns the bean into a field map, and the inherited map-based updateById applies
		// it to the document with this id.
		return super.updateById(id, super.bean2Map(attributeCategory));
	}

	@Override
	public List<AttributeCategory> selectByIds(List<String> ids) {

		Query query = new Query();
		// Matches documents whose _id is in the list; an empty list matches nothing.
		query.addCriteria(Criteria.where("_id").in(ids));
		return getMongoTemplate().find(query, AttributeCategory.class);
	}

}
