/*
 * Reads, pages, counts, updates and deletes DeviceType documents through the MongoTemplate and
 * helpers inherited from DViewPersistenceMongoDB. Each method builds a Spring Data Query from its
 * arguments, adding a criterion only for the arguments that are set, then runs it with find,
 * findOne, count or remove. selectByPage and count build the same filter from a DeviceType example
 * object, so a page and its total describe the same set. No state is kept between calls.
 */
package com.drarano.dview8.database.repository.template.mongodb;

import com.drarano.dview8.common.model.template.DeviceType;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.template.DeviceTypePersistence;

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
public class DeviceTypeMongoDB extends DViewPersistenceMongoDB<DeviceType, String> implements DeviceTypePersistence
{

	@Override
	public DeviceType selectByName(String name)
	{
		// Null is returned when no document has exactly this name; if several share it, findOne
		// returns just one.
		DeviceType deviceType = null;
		Query query = new Query();
		query.addCriteria(Criteria.where("name").is(name));
		deviceType = getMongoTemplate().findOne(query, DeviceType.class);
		
		return deviceType;
	}
	
	@Override
	public List<DeviceType> selectByPage(Integer pageNo, Integer pageSize, Map<String, String> sorts,
			DeviceType queryAtom)
	{
        Query query = new Query();
        
        // A null queryAtom, or one with no fields set, leaves the query empty, so every device
        // type is paged.
        if (queryAtom != null)
		{
        	if (queryAtom.getName() != null)
        	{
    			// The name is matched as a case-insensitive substring after passing through
    			// escapeSpecialWord, e.g. "ups" matches "Rack UPS 1"; it is tested only against
    			// null, so an empty name still adds a criterion, unlike description.
    			query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(queryAtom.getName()) + ".*",
                        "i"));
    		}
        	
        	if (!Utils.isEmpty(queryAtom.getDescription()))
			{
				query.addCriteria(Criteria.where("description").regex(
						".*?" + escapeSpecialWord(queryAtom.getDescription()) + ".*","i"));
			}
        	
        	if (!Utils.isEmpty(queryAtom.getDeviceCategoryId()))
			{
				query.addCriteria(Criteria.where("deviceCategoryId").is(queryAtom.getDeviceCategoryId()));
			}
        	
        	if (queryAtom.getIsBuiltIn() != null)
        	{
        		query.addCriteria(Criteria.where("isBuiltIn").is(queryAtom.getIsBuiltIn()));
        	}
		}
        
        // 分页查询
        query.with(PageRequest.of(pageNo - 1, pageSize));
        
        if (!Utils.isEmpty(sorts))
        {
			// 组合排序条件
			List<Sort.Order> orderList = new ArrayList<>();
			// Orders are added in the map's iteration order, which sets sort priority, so a
			// LinkedHashMap keeps the caller's priority.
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
				// sorts descending.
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
		}
		
        // 执行查询
        List<DeviceType> deviceTypes = getMongoTemplate().find(query, DeviceType.class);
        
        return deviceTypes;
	}

	@Override
	public long count(DeviceType queryAtom)
	{
     
    	  // These criteria must stay identical to selectByPage so the total matches the paged
    	  // results.
    	  Query query = new Query();
    	  if (queryAtom != null)
  		{
          	if (queryAtom.getName() != null)
          	{
      			query.addCriteria(Criteria.where("name").regex(".*?" + escapeSpecialWord(queryAtom.getName()) + ".*",
                          "i"));
      		}
          	
          	if (!Utils.isEmpty(queryAtom.getDescription()))
  			{
  				query.addCriteria(Criteria.where("description").regex(
  						".*?" + escapeSpecialWord(queryAtom.getDescription()) + ".*","i"));
  			}
          	
          	if (!Utils.isEmpty(queryAtom.getDeviceCategoryId()))
  			{
  				query.addCriteria(Criteria.where("deviceCategoryId").is(queryAtom.getDeviceCategoryId()));
  			}
          	
          	if (queryAtom.getIsBuiltIn() != null)
          	{
          		query.addCriteria(Criteria.where("isBuiltIn").is(queryAtom.getIsBuiltIn()));
          	}
  		}
      
        long count = getMongoTemplate().count(query, DeviceType.class);
        return count;
	}

	@Override
	public DeviceType updateById(String id, DeviceType deviceType)
	{
		 // bean2Map turns the entity into a field map for the inherited map-based updateById,
		 // whose result is returned.
		 return super.updateById(id, super.bean2Map(deviceType));
	}

	@Override
	public List<DeviceType> selectByDeviceCategoryId(String deviceCategoryId)
	{
		Query query = new Query();
		// With an empty id no criterion is added and every device type is returned; in with one
		// element acts as equality.
		if (!Utils.isEmpty(deviceCategoryId))
		{
			query.addCriteria(Criteria.where("deviceCategoryId").in(new Object[]{deviceCategoryId}));
		}
		
		return getMongoTemplate().find(query, DeviceType.class);
	}

	@Override
	public List<DeviceType> selectAllOrderByName(boolean isAsc)
	{
		Query query = new Query();
		if(isAsc)
		{
			query.with(Sort.by(Sort.Order.asc("name")));
		}
		else
		{
			query.with(Sort.by(Sort.Order.desc("name")));
		}
		
		return getMongoTemplate().find(query, DeviceType.class);
	}

	@Override
	public List<DeviceType> selectByDeviceCategoryIds(List<String> coll)
	{
		Query query = new Query();
		if (!Utils.isEmpty(coll))
		{
			query.addCriteria(Criteria.where("deviceCategoryId").in(coll));
		}
		query.with(Sort.by(Sort.Order.asc("name")));
		return getMongoTemplate().find(query, DeviceType.class);
	}

	@Override
	public DeviceType selectById(String id, String... fields)
	{
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		// With fields given, only the non-empty names are loaded (MongoDB adds _id by default);
		// with none, the whole document is loaded.
		if (null != fields && fields.length > 0)
		{
			for (String field : fields)
			{
				if (!Utils.isEmpty(field))
				{
					query.fields().include(field);
				}
			}
		}
		
		return getMongoTemplate().findOne(query, DeviceType.class);
	}
	
	@Override
	public void removeMigrationData()
	{
		Query query = new Query();
		// 迁移数据的id形如 000000-xxx-000000
		query.addCriteria(Criteria.where("_id").regex("^000000-.*?-000000$",
                "i"));
		getMongoTemplate().remove(query, DeviceType.class);
	}

	@Override
	public List<DeviceType> query(Query query)
	{
		// Delegates unchanged to the inherited implementation.
		return super.query(query);
	}

	@Override
	public int delete(Query query)
	{
		return super.delete(query);
	}

}
