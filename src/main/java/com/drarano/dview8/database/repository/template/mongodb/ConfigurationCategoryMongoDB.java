/*
 * Persists configuration-category documents in MongoDB, partly by delegating to inherited
 * single-item, batch and id-list operations. likeCount and selectCfgCategorysWithPage apply the
 * same filters taken from a probe ConfigurationCategory: an exact id, case-insensitive substring
 * matches on name and description, and exact quickConfigured and isBuiltIn flags. Because the
 * filters match, the count gives the total for the pages the other method returns. Unset probe
 * fields add no filter, and a null probe matches every document.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.ConfigurationCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.ConfigurationCategoryPersistence;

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
public class ConfigurationCategoryMongoDB extends DViewPersistenceMongoDB<ConfigurationCategory, String> implements ConfigurationCategoryPersistence {

	@Override
	public ConfigurationCategory queryConfigurationCategoryById(String configCategoryId) {
		return super.selectById(configCategoryId);
	}

	@Override
	public List<ConfigurationCategory> queryAll() {
		return super.selectAll();
	}

	@Override
	public List<ConfigurationCategory> queryAllByConfigCategoryName(ConfigurationCategory configurationCategory) {
		Query query = new Query();
		// Matches the name exactly and case-sensitively, unlike the contains match in likeCount. A
		// null probe or null name returns every category.
		if(configurationCategory != null&&configurationCategory.getConfigCategoryName()!=null) {
			query.addCriteria(Criteria.where("configCategoryName").is(configurationCategory.getConfigCategoryName()));
		}
		return getMongoTemplate().find(query, ConfigurationCategory.class);
	}

	@Override
	public void createConfigurationCategorys(List<ConfigurationCategory> configurationCategorys) {
		// The create, update and delete batch methods delegate to the inherited batchInsert,
		// batchUpdateById and deleteAll helpers.
		super.batchInsert(configurationCategorys);
	}

	@Override
	public void updateConfigurationCategorys(List<ConfigurationCategory> configurationCategorys) {
		super.batchUpdateById(configurationCategorys);
	}

	@Override
	public void deleteConfigurationCategorys(List<String> configCategoryIds) {
		super.deleteAll(configCategoryIds);
	}





	@Override
	public Integer likeCount(ConfigurationCategory catagory) {
		Query query = new Query();
		// A null probe skips all filters, so the count covers the whole collection.
		if (catagory != null) {
			if (!Utils.isEmpty(catagory.getConfigCategoryId())) {
				// configCategoryId is stored as the document _id, which is why the filter is on
				// _id.
				query.addCriteria(Criteria.where("_id").is(catagory.getConfigCategoryId()));
			}

			if (!Utils.isEmpty(catagory.getConfigCategoryName())) {
				query.addCriteria(Criteria.where("configCategoryName").regex(".*?" + escapeSpecialWord(catagory.getConfigCategoryName()) + ".*", "i"));
			}

			if (!Utils.isEmpty(catagory.getDescription())) {
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(catagory.getDescription()) + ".*", "i"));
			}

			if (catagory.getQuickConfigured() != null) {
				query.addCriteria(Criteria.where("quickConfigured").is(catagory.getQuickConfigured()));
			}

			if (catagory.getIsBuiltIn() != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is(catagory.getIsBuiltIn()));
			}
		}

		// The long count is narrowed to int, which holds only while the total fits in an int.
		Integer total = (int)getMongoTemplate().count(query, ConfigurationCategory.class);
		return total;
	}

	@Override
	public List<ConfigurationCategory> selectCfgCategorysWithPage(ConfigurationCategory catagory, Integer pageNo, Integer pageSize, Map<String, String> sorts) {


		Query query = new Query();
		// These filters mirror likeCount field for field, so a change to one needs the same change
		// in the other for page totals to agree.
		if (catagory != null) {
			if (!Utils.isEmpty(catagory.getConfigCategoryId())) {
				query.addCriteria(Criteria.where("_id").is(catagory.getConfigCategoryId()));
			}

			if (!Utils.isEmpty(catagory.getConfigCategoryName())) {
				query.addCriteria(Criteria.where("configCategoryName").regex(".*?" + escapeSpecialWord(catagory.getConfigCategoryName()) + ".*", "i"));
			}

			if (!Utils.isEmpty(catagory.getDescription())) {
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(catagory.getDescription()) + ".*", "i"));
			}

			if (catagory.getQuickConfigured() != null) {
				query.addCriteria(Criteria.where("quickConfigured").is(catagory.getQuickConfigured()));
			}

			if (catagory.getIsBuiltIn() != null) {
				query.addCriteria(Criteria.where("isBuiltIn").is(catagory.getIsBuiltIn()));
			}
		}

		// pageNo counts from 1, so pageNo 1 with pageSize 50 returns the first 50 sorted matches.
		// A null or non-positive pageNo returns all matches.
		if (pageNo != null && pageNo > 0 && pageSize > 0) {
			query.with(PageRequest.of(pageNo -1, pageSize));
		}

		// Sort keys follow the map's iteration order. ASC in any case sorts ascending and any
		// other value sorts descending. No entries means newest updateTime first.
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

		List<ConfigurationCategory> list = getMongoTemplate().find(query, ConfigurationCategory.class);
		return list;
	}

	@Override
	public List<ConfigurationCategory> queryAllQuickCategory() {
		Query query = new Query();

		// Returns only categories whose quickConfigured flag is true; documents where the flag is
		// false or missing are left out.
		query.addCriteria(Criteria.where("quickConfigured").is(true));

		return getMongoTemplate().find(query, ConfigurationCategory.class);
	}

	@Override
	public List<ConfigurationCategory> queryConfigurationCategoryByIds(List<String> configCategoryIds) {
		return super.selectAllByIds(configCategoryIds);
	}


	@Override
	public void removeMigrationData() {
		Query query = new Query();
		// Deletes every category whose _id starts with 000000- and ends with -000000, ignoring
		// case. For example, an _id of 000000-abc-000000 is removed, while abc-000000 is kept.
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$","i"));
		getMongoTemplate().remove(query, ConfigurationCategory.class);

	}
	
	@Override
	public List<ConfigurationCategory> query(Query query) {
		// Runs a caller-built Query through the inherited method, so callers can use criteria that
		// this class does not wrap.
		return super.query(query);
	}

}
