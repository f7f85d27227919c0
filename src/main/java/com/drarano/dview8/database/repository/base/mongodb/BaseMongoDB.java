/*
 * Implements BasePersistence on MongoDB through the inherited DViewPersistenceMongoDB helpers.
 * Every operation except add selects documents by an exact match on the field key.
 */
package com.drarano.dview8.database.repository.base.mongodb;

import com.drarano.dview8.common.model.basic.BaseData;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.base.BasePersistence;
import com.mongodb.client.result.DeleteResult;
import com.mongodb.client.result.UpdateResult;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class BaseMongoDB extends DViewPersistenceMongoDB<BaseData, String> implements BasePersistence {

	@Override
	public void add(BaseData baseData) {
		super.insert(baseData);

	}

	@Override
	public long removeByKey(String key) {
		// Removes every document whose key equals the argument, not just the first, and returns 0
		// when none match.
		Query query = new Query(Criteria.where("key").is(key));
		DeleteResult rs = getMongoTemplate().remove(query, BaseData.class);
		return rs.getDeletedCount();

	}

	@Override
	public long updateValueByKey(String key, String value) {
		Query query = new Query(Criteria.where("key").is(key));
		Update update = new Update();
		// push appends to the array field value, so repeated calls add entries rather than
		// replacing the earlier one.
		update.push("value", value);
		UpdateResult rs = super.updateFirst(query, update, BaseData.class);
		// Counts matched documents, not modified ones. updateFirst touches at most one document,
		// so the result is 0 or 1.
		return rs.getMatchedCount();
	}

	@Override
	public BaseData query(String key) {
		Query query = new Query(Criteria.where("key").is(key));
		// Returns null when no document has this key; when several do, only one comes back.
		return getMongoTemplate().findOne(query, BaseData.class);
	}

}
