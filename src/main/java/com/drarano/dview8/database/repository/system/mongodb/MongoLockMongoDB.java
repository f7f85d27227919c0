/*
 * Keeps locks as MongoDB documents matched on their key field. increaseWithExpire creates or
 * updates a lock in one findAndModify call, and selectByKey reads it back. deleteByKey releases a
 * lock, while deleteExpireLock removes it only when its expire value is below a given bound.
 */
package com.drarano.dview8.database.repository.system.mongodb;

import com.drarano.dview8.common.model.system.MongoLock;
import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.system.MongoLockPersistence;

import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

/**
 * A lock is one document per business key: its counter is raised atomically, so only the caller
 * that raised it to 1 holds the lock until it is deleted or expires.
 */
@Repository
public class MongoLockMongoDB extends DViewPersistenceMongoDB<MongoLock, String> implements MongoLockPersistence {

	@Override
	public MongoLock selectByKey(String key) {
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		return this.getMongoTemplate().findOne(query, MongoLock.class);
	}

	@Override
	public long deleteByKey(String key) {
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		return this.getMongoTemplate().remove(query, MongoLock.class).getDeletedCount();
	}

	/**
	 * Upsert creates the document when no key matches, with value set to remoteTime; otherwise
	 * value grows by remoteTime. returnNew makes the caller see the value after this increment:
	 * for example, a value of 0 raised by 5 returns 5.
	 */
	@Override
	public MongoLock increaseWithExpire(String key, long remoteTime, long lockTime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(key));
		Update update = new Update();
		update.inc("value", remoteTime);
		update.set("expire", lockTime);
		FindAndModifyOptions options = FindAndModifyOptions.options().upsert(true).returnNew(true);
		return this.getMongoTemplate().findAndModify(query, update, options, MongoLock.class);
	}

	@Override
	public long deleteExpireLock(String applyId, long minTime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("key").is(applyId));
		// Both criteria must hold, so a lock whose expire is equal to or above minTime is kept and
		// the call returns 0.
		query.addCriteria(Criteria.where("expire").lt(minTime));
		return this.getMongoTemplate().remove(query, MongoLock.class).getDeletedCount();
	}
}
