/*
 * Reads, pages, counts, inserts, updates and deletes MonitorCategory documents through the
 * MongoTemplate and helpers inherited from DViewPersistenceMongoDB. Lookups build a Spring Data
 * Query from their arguments, add criteria only for the values that are present, and often
 * restrict the loaded fields to the names passed in. queryMonitorCategorys and queryCount read the
 * same keys from a condition map, so a page and its total cover the same set. Batch writes and
 * deletes are handed straight to the superclass, and no state is kept between calls.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.MonitorCategory;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.MonitorCategoryPersistence;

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
public class MonitorCategoryMongoDB extends DViewPersistenceMongoDB<MonitorCategory, String> implements MonitorCategoryPersistence {
	
	@Override
	public MonitorCategory queryMonitorCategoryById(String monitorCategoryId,String...fields) {
		
		// 创建查询对象
		Query query = new Query();
		// With fields given, only those non-empty field names are loaded (MongoDB adds _id by
		// default); with none, the whole document is loaded.
		query.addCriteria(Criteria.where("_id").is(monitorCategoryId));
		if(null != fields && fields.length > 0)
		{
			for(String field : fields)
			{
				if(!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		// 执行查询
		
		return getMongoTemplate().findOne(query, MonitorCategory.class);
		
	}

	@Override
	public List<MonitorCategory> queryAll(String...fields) {
		
		// 创建查询对象
		Query query = new Query();
		if(null != fields && fields.length > 0)
		{
			for(String field : fields)
			{
				if(!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		// Results always come back sorted by monitorCategoryName ascending, whatever fields are
		// projected.
		query.with(new Sort(Sort.Direction.ASC,"monitorCategoryName"));
		// 执行查询
		List<MonitorCategory> result = getMongoTemplate().find(query, MonitorCategory.class);
        return result;
		
	}

	@Override
	public List<MonitorCategory> queryAllByMonitorCategoryName(MonitorCategory monitorCategory) {
		
		// 创建查询对象
		Query query = new Query();
		// A null argument or a null name adds no criterion, so every category is returned.
		if(monitorCategory != null && monitorCategory.getMonitorCategoryName() != null)
		{
			query.addCriteria(Criteria.where("monitorCategoryName").is(monitorCategory.getMonitorCategoryName()));
		}
		// 执行查询
		List<MonitorCategory> result = getMongoTemplate().find(query, MonitorCategory.class);
		return result;
		
	}

	@Override
	public void createMonitorCategorys(List<MonitorCategory> monitorCategorys) {
		// The list is passed unchanged to the inherited batch insert.
		super.batchInsert(monitorCategorys);
	}

	@Override
	public void updateMonitorCategorys(List<MonitorCategory> monitorCategorys) {
		// Each entity is updated by its own id through the inherited batch update.
		super.batchUpdateById(monitorCategorys);
	}


	@Override
	public void deleteMonitorCategorys(List<String> monitorCategoryIds) {
		// Removal by id list is delegated to the inherited deleteAll.
		super.deleteAll(monitorCategoryIds);
	}

	@Override
	public List<MonitorCategory> queryMonitorCategorys(Map<String, Object> condition, Integer pageSize, Integer pageNo, Map<String, String> sorts) {
		
		// 创建查询对象
		Query query = new Query();
		// Only the keys checked below are read from the condition map; any other key is ignored,
		// and a null map pages every category.
		if(condition != null)
		{
			
			if(condition.get("monitorCategoryName") != null)
			{
				// Name and description are matched as case-insensitive substrings of their
				// toString value after escapeSpecialWord, e.g. "temp" matches "Room Temperature".
				query.addCriteria(Criteria.where("monitorCategoryName").regex(".*?" + escapeSpecialWord(condition.get("monitorCategoryName").toString()) + ".*",
						"i"));
			}
			
			if(condition.get("isBuiltIn") != null)
			{
				// Equality keys are compared with the raw map value, so its type must match the
				// stored one; a String "true" does not match a stored Boolean true.
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}
			
			if(condition.get("description") != null)
			{
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(condition.get("description").toString()) + ".*",
						"i"));
			}

			if(condition.get("valueUnit") != null)
			{
				query.addCriteria(Criteria.where("valueUnit").is(condition.get("valueUnit")));
			}

			if(condition.get("isSupportDataMerge") != null)
			{
				query.addCriteria(Criteria.where("isSupportDataMerge").is(condition.get("isSupportDataMerge")));
			}

			if(condition.get("protocol") != null)
			{
				query.addCriteria(Criteria.where("protocol").is(condition.get("protocol")));
			}
			
		}
		
		// pageNo is 1-based: pageNo 2 with pageSize 10 skips the first 10 documents;
		// PageRequest.of throws for values below 1.
		query.with(PageRequest.of(pageNo - 1, pageSize));
		// 组合排序条件
		List<Sort.Order> orderList = new ArrayList<>();
		// sorts is read without a null check, so callers must pass a map; an empty map gives an
		// empty Sort and store order.
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Map.Entry<String, String> entry = null;
		Sort.Order order = null;
		String key = null;
		String value = null;
		while (it.hasNext())
		{
			entry = it.next();
			key = entry.getKey();
			value = entry.getValue();
			// Only "ASC" in any letter case sorts ascending; every other value, null included,
			// sorts descending, with priority following the map's iteration order.
			if ("ASC".equalsIgnoreCase(value))
			{
				order = new Sort.Order(Sort.Direction.ASC, key);
			}
			else
			{
				order = new Sort.Order(Sort.Direction.DESC, key);
			}
			
			orderList.add(order);
		}
		
		query.with(Sort.by(orderList));
		
		List<MonitorCategory> list = getMongoTemplate().find(query, MonitorCategory.class);
		
		return list;

	}

	@Override
	public Long queryCount(Map<String, Object> condition) {
		
		// 创建查询对象
		Query query = new Query();
		// These criteria must stay identical to queryMonitorCategorys so the total matches the
		// paged results.
		if(condition != null)
		{
			
			if(condition.get("monitorCategoryName") != null)
			{
				query.addCriteria(Criteria.where("monitorCategoryName").regex(".*?" + escapeSpecialWord(condition.get("monitorCategoryName").toString()) + ".*",
						"i"));
			}
			
			if(condition.get("isBuiltIn") != null)
			{
				query.addCriteria(Criteria.where("isBuiltIn").is(condition.get("isBuiltIn")));
			}
			
			if(condition.get("description") != null)
			{
				query.addCriteria(Criteria.where("description").regex(".*?" + escapeSpecialWord(condition.get("description").toString()) + ".*",
						"i"));
			}

			if(condition.get("valueUnit") != null)
			{
				query.addCriteria(Criteria.where("valueUnit").is(condition.get("valueUnit")));
			}

			if(condition.get("isSupportDataMerge") != null)
			{
				query.addCriteria(Criteria.where("isSupportDataMerge").is(condition.get("isSupportDataMerge")));
			}

			if(condition.get("protocol") != null)
			{
				query.addCriteria(Criteria.where("protocol").is(condition.get("protocol")));
			}
			
		}
				
		return getMongoTemplate().count(query, MonitorCategory.class);

	}
	
	@Override
	public MonitorCategory selectByName(String monitorCategoryName, String... fields)
	{
		MonitorCategory monitorCategory = null;
		Query query = new Query();
		// Null is returned when no category has exactly this name; if several match, findOne
		// returns one.
		query.addCriteria(Criteria.where("monitorCategoryName").is(monitorCategoryName));
		if (fields != null && fields.length > 0)
		{
			for (String field : fields)
			{
				if (!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		
		monitorCategory = getMongoTemplate().findOne(query, MonitorCategory.class);
		
		return monitorCategory;
	}

	@Override
	public List<MonitorCategory> selectByBuiltInAndSupportReport(Boolean isBuiltIn,Boolean isSupportReport, String... fields)
	{
		List<MonitorCategory> list = null;
		Query query = new Query();
		
		if (isBuiltIn != null)
		{
			query.addCriteria(Criteria.where("isBuiltIn").is(isBuiltIn));
		}
		
		if (isSupportReport != null)
		{
			// The isSupportReport argument filters on the stored isSupportDataMerge field.
			query.addCriteria(Criteria.where("isSupportDataMerge").is(isSupportReport));
		}

		if(null != fields && fields.length > 0)
		{
			for(String field : fields)
			{
				if(!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		
		list = getMongoTemplate().find(query, MonitorCategory.class);
		
		return list;
	}

	@Override
	public String queryUnitById(String monitorCategoryId)
	{
		Query query = new Query();
		// With an empty id no criterion is added, so findOne returns the unit of whichever
		// document the store yields first.
		if (!Utils.isEmpty(monitorCategoryId))
		{
			query.addCriteria(Criteria.where("_id").is(monitorCategoryId));
		}
		// Only valueUnit (and the default _id) is loaded; null comes back when no document
		// matches.
		query.fields().include("valueUnit");
		MonitorCategory monitorCategory = getMongoTemplate().findOne(query, MonitorCategory.class);
		return monitorCategory == null ? null : monitorCategory.getValueUnit();
	}

	/** 
	 * <p>功能描述：批量通过分类id查询指标分类信息 <br/>
	 */
	@Override
	public List<MonitorCategory> queryByIds(List<String> categoryIds, String... fields)
	{
		Query query = new Query();
		// MongoDB's in with an empty list matches no documents, so an empty id list yields an
		// empty result.
		query.addCriteria(Criteria.where("_id").in(categoryIds));
		if(null != fields && fields.length > 0)
        {
            for(String field : fields)
            {
                if(!Utils.isEmpty(field))
                {
                    query.fields().include(field);
                }
            }
        }
        return getMongoTemplate().find(query, MonitorCategory.class);
	}

	@Override
	public long removeMigrationData() {
		Query query = new Query();
		// 迁移数据的id形如 000000-xxx-000000
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$",
				"i"));
		// Only ids matching the anchored pattern are removed, and the number deleted is returned
		// to the caller.
		return getMongoTemplate().remove(query, MonitorCategory.class).getDeletedCount();
	}

	@Override
	public List<MonitorCategory> query(Query query) {
		// Delegates unchanged to the inherited implementation.
		return super.query(query);
	}

	@Override
	public int delete(Query query) {
		return super.delete(query);
	}

}
