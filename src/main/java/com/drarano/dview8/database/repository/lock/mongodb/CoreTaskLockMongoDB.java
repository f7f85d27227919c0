/*
 * Keeps two kinds of MongoDB records. Merge-log entries are stored as plain JSON documents in the
 * DView8_Merge_Log collection and are counted, inserted and removed by action and mergeMode.
 * Key-based counters are stored as CoreTaskLock documents with value and expire fields.
 * incrByWithExpire raises a counter and stamps its expire in one findAndModify call, and
 * removeExpire and remove delete counters by expiry or by arbitrary field equality.
 */
package com.drarano.dview8.database.repository.lock.mongodb;

import com.alibaba.fastjson.JSONObject;
import com.drarano.dview8.common.model.task.CoreTaskLock;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.lock.CoreTaskLockPersistence;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class CoreTaskLockMongoDB extends DViewPersistenceMongoDB<CoreTaskLock, String>  implements CoreTaskLockPersistence {
	

	@Override
	public long countMergeLog(String action, double mergeMode, Date execTime) {
		// A null action returns 0 without querying.
		if(action!=null) {
			Query query = new Query();
			query.addCriteria(Criteria.where("mergeMode").is(mergeMode));
			query.addCriteria(Criteria.where("action").is(action));
			// Without execTime the count covers every log entry for this action and mode.
			if(execTime!=null) {
				query.addCriteria(Criteria.where("execTime").is(execTime));
			}
			return this.getMongoTemplate().count(query, "DView8_Merge_Log");
		}
		return 0;
	}

	@Override
	public void insertMergeLog(String action, double mergeMode, Date execTime) {
		// A null action writes nothing, and a null execTime leaves the field out of the stored
		// entry.
		if(action!=null) {
			JSONObject log = new JSONObject();
			log.put("action", action);
			log.put("mergeMode", mergeMode);
			if(execTime!=null) {
				log.put("execTime", execTime);
			}
			this.getMongoTemplate().insert(log, "DView8_Merge_Log");
		}
		
	}

	@Override
	public void removeMergeLog(String action, double mergeMode) {
		Query query = new Query();
		query.addCriteria(Criteria.where("action").is(action));
		query.addCriteria(Criteria.where("mergeMode").is(mergeMode));
		// Removes every entry for this action and mode, whatever its execTime.
		this.getMongoTemplate().remove(query, "DView8_Merge_Log");		
	}


	@Override
	public List<CoreTaskLock> getByKey(String key) {
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		return this.getMongoTemplate().find(query, CoreTaskLock.class);
	}

	@Override
	public Map<String, Object> incrByWithExpire(String key, double increment, long expire) {
		Query query = new Query();
		query.addCriteria(new Criteria("key").is(key));
		Update update = new Update();
		update.inc("value", increment);
		update.set("expire", expire);
		FindAndModifyOptions options = FindAndModifyOptions.options();
		// With upsert set, a missing key creates a document whose value is the increment, and
		// returnNew makes the returned document show the state after the change.
		options.upsert(true);
		options.returnNew(true);
		
		Map<String, Object> resultMap = new HashMap<String, Object>();
		CoreTaskLock coreTaskLock;
	    coreTaskLock = this.getMongoTemplate().findAndModify(query, update, options, CoreTaskLock.class);
		// The value is cut down to an int with intValue, so a stored 2.7 reads back as 2.
		resultMap.put("value", Double.valueOf(coreTaskLock.getValue()).intValue());
		resultMap.put("expire", Long.valueOf(coreTaskLock.getExpire()).longValue());
		return resultMap;
	}

	@Override
	public void removeExpire(String key, long expireTime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		// Only the key's documents with expire strictly below expireTime are removed, so with an
		// expireTime of 150 an expire of 100 is deleted and an expire of 150 is kept.
		query.addCriteria(Criteria.where("expire").lt(expireTime));
		this.getMongoTemplate().remove(query, CoreTaskLock.class);
	}

	@Override
	public void remove(Map<String, Object> condition) {
		Query query = new Query();
		Set<Map.Entry<String, Object>> set = condition.entrySet();
		int flag = 0;
		for (Map.Entry<String, Object> entry : set) {
			// Each map entry becomes an equality criterion, so a document must match all of them
			// to be removed.
			query.addCriteria(Criteria.where(entry.getKey()).is(entry.getValue()));
			flag++;
		}
		if( flag == 0 ) {
			query=null;
		}
		this.getMongoTemplate().remove(query, CoreTaskLock.class);
		
	}

}
