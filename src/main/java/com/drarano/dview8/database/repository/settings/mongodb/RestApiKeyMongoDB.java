/*
 * Keeps REST API keys in MongoDB for RestApiKeyPersistence. Basic create, update, delete and
 * listing go through the inherited DViewPersistenceMongoDB helpers. Lookups by key, name and user,
 * the status update and the removals each build a Spring Data query for getMongoTemplate.
 * selectRestApiKey and count apply the same filters over an aggregation that joins each key to its
 * user, so count gives the total that lies behind the pages selectRestApiKey returns.
 */
package com.drarano.dview8.database.repository.settings.mongodb;

import com.drarano.dview8.common.model.basic.RestApiKey;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.settings.RestApiKeyPersistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationResults;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

@Service
public class RestApiKeyMongoDB extends DViewPersistenceMongoDB<RestApiKey, String> implements RestApiKeyPersistence

{
	@Override
	public void createRestApiKey(RestApiKey restApiKey)
	{
		super.insert(restApiKey);
	}

	@Override
	public void updateRestApiKey(RestApiKey restApiKey)
	{
		Map<String, Object> map = super.bean2Map(restApiKey);
		// The bean is flattened with bean2Map and written to the document whose id is
		// getRestKeyId.
		super.updateById(restApiKey.getRestKeyId(), map);
	}

	@Override
	public void deleteRestApiKey(String id)
	{
		super.deleteById(id);
	}

	@Override
	public RestApiKey queryRestApiKeyById(String id)
	{
		return super.selectById(id);
	}

	@Override
	public List<RestApiKey> queryAll()
	{
		return super.selectAll();
	}

	@Override
	public void createRestApiKeys(List<RestApiKey> restApiKeys)
	{
		super.batchInsert(restApiKeys);
	}

	@Override
	public void deleteRestApiKeys(List<String> restKeyIds)
	{
		super.deleteAll(restKeyIds);
	}

	@Override
	public Boolean checkKey(String key)
	{
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		// This is an existence test only: any document whose key field equals the argument yields
		// true, and no such document yields false.
		RestApiKey restApiKey = getMongoTemplate().findOne(query, RestApiKey.class);
		if (restApiKey != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public Boolean updateRestApiKeyStatus(String id, Integer status)
	{
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		Update update = new Update();
		update.set("status", status);
		// findAndModify sets status on the document with this _id; its return value is not read,
		// and the method returns true in every case.
		getMongoTemplate().findAndModify(query, update, RestApiKey.class);
		return true;
	}

	@Override
	public RestApiKey selectRestApiKeyBykey(String key)
	{
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		// findOne gives the first document with this exact key, or null.
		RestApiKey restApiKey = getMongoTemplate().findOne(query, RestApiKey.class);
		return restApiKey;
	}

	@Override
	public List<RestApiKey> selectRestApiKeyByUserId(String userId, String... fields)
	{
		Query query = new Query();
		query.addCriteria(Criteria.where("userId").is(userId));
		// Named fields become a projection; blank names are skipped, and a null or empty list
		// keeps whole documents.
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
		return getMongoTemplate().find(query, RestApiKey.class);
	}

	@Override
	public RestApiKey selectRestApiKeyByName(String name)
	{
		Query query = new Query();
		// Matches the name exactly; findOne returns the first match or null.
		query.addCriteria(Criteria.where("name").is(name));
		RestApiKey restApiKey = getMongoTemplate().findOne(query, RestApiKey.class);
		return restApiKey;
	}

	@Override
	public Boolean removeMigrationData()
	{
		Query query = new Query();
		// Removes keys whose userId starts with 000000- and ends with -000000, ignoring case, and
		// returns true however many were removed.
		query.addCriteria(Criteria.where("userId").regex("^000000-.*?-000000$", "i"));
		getMongoTemplate().remove(query, RestApiKey.class);
		return true;
	}

	@Override
	public List<RestApiKey> selectRestApiKey(List<String> userIds, String name, String createdBy, Integer pageNo,
		Integer pageSize, LinkedMap<String, String> sorts)
	{
		List<Criteria> criterialist = new ArrayList<Criteria>();
		if (!Utils.isEmpty(name))
		{
			// The name, after escapeSpecialWord, is wrapped as a case-insensitive substring match;
			// createdBy gets the same treatment below.
			criterialist.add(Criteria.where("name").regex(".*?" + super.escapeSpecialWord(name) + ".*", "i"));
		}
		if (!Utils.isEmpty(createdBy))
		{
			criterialist.add(Criteria.where("createBy").regex(".*?" + super.escapeSpecialWord(createdBy) + ".*", "i"));
		}
		// Filters on the joined user's _id, which the lookup ties to the key's userId; a null or
		// empty list adds no filter.
		if (!Utils.isEmpty(userIds))
		{
			criterialist.add(Criteria.where("user._id").in(userIds));
		}
		// This criterion is always added, so the criteria list is never empty, and only keys whose
		// user has status 1 are returned.
		criterialist.add(Criteria.where("user.status").is(1));

		List<Sort.Order> orderList = new ArrayList<>();
		// Each entry becomes one sort order, and the map's insertion order sets sort priority. A
		// value of ASC in any case sorts ascending, and any other value, null included, sorts
		// descending. For example, {name: asc, createBy: x} sorts by name ascending, then by
		// createBy descending.
		Iterator<Map.Entry<String, String>> it = sorts.entrySet().iterator();
		Sort.Order order = null;
		while (it.hasNext())
		{
			Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
			String key = entry.getKey();
			String value = entry.getValue();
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
		Criteria[] criterias = new Criteria[criterialist.size()];
		Criteria criteria = new Criteria();
		// All collected criteria are joined with AND into the single match stage used below.
		criteria.andOperator(criterialist.toArray(criterias));
		// The lookup joins DView8_User on userId into "user". Unwinding "user" drops keys with no
		// matching user, and the match keeps each key once if its user has at least one privilege.
		// Sorting runs before skip and limit so that pages stay consistent. For pageNo 3 and
		// pageSize 20, 40 rows are skipped; a pageNo of 1 or less skips none. The long cast keeps
		// the product from overflowing int. A null pageNo or pageSize throws on unboxing.
		Aggregation aggregation = Aggregation.newAggregation(
			Aggregation.lookup("DView8_User", "userId", "_id", "user"),
			Aggregation.unwind("user"),
			Aggregation.match(Criteria.where("user.privilege.0").exists(true)),
			Aggregation.match(criteria),
			Aggregation.sort(Sort.by(orderList)),
			Aggregation.skip(pageNo > 1 ? ((long)(pageNo - 1)) * pageSize : 0),
			Aggregation.limit(pageSize));
		AggregationResults<RestApiKey> results = getMongoTemplate().aggregate(aggregation, RestApiKey.class,
			RestApiKey.class);
		return results.getMappedResults();

	}

	@Override
	public long count(List<String> userIds, String name, String createdBy)
	{
		List<Criteria> criterialist = new ArrayList<Criteria>();
		if (!Utils.isEmpty(name))
		{
			criterialist.add(Criteria.where("name").regex(".*?" + super.escapeSpecialWord(name) + ".*", "i"));
		}
		if (!Utils.isEmpty(createdBy))
		{
			criterialist.add(Criteria.where("createBy").regex(".*?" + super.escapeSpecialWord(createdBy) + ".*", "i"));
		}
		if (!Utils.isEmpty(userIds))
		{
			criterialist.add(Criteria.where("user._id").in(userIds));
		}
		criterialist.add(Criteria.where("user.status").is(1));
		Criteria[] criterias = new Criteria[criterialist.size()];
		Criteria criteria = new Criteria();
		criteria.andOperator(criterialist.toArray(criterias));
		// Same lookup, unwind and matches as selectRestApiKey, so the count covers the same rows
		// that are paged there. All matching rows are loaded just to be counted.
		Aggregation aggregation = Aggregation.newAggregation(Aggregation.lookup("DView8_User", "userId", "_id", "user"),
			Aggregation.unwind("user"),
			Aggregation.match(Criteria.where("user.privilege.0").exists(true)),
			Aggregation.match(criteria));
		AggregationResults<RestApiKey> results = getMongoTemplate().aggregate(aggregation, RestApiKey.class,
			RestApiKey.class);
		// The count is the size of the fully loaded result list, or zero if that list is null.
		return results.getMappedResults() == null ? 0 : results.getMappedResults().size();

	}

	@Override
	public void removeRestApiKeyByUserIds(List<String> userIds)
	{
		Query query = new Query();
		// A null or empty userIds list matches no user, so nothing is removed.
		if (Utils.isEmpty(userIds))
		{
			return;
		}
		// Removes every key whose userId is in the list.
		query.addCriteria(Criteria.where("userId").in(userIds));
		getMongoTemplate().remove(query, RestApiKey.class);
	}

}
