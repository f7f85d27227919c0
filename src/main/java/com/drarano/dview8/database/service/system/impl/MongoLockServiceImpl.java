/*
 * Implements the lock contract over a persistence layer keyed by lock name. Each stored lock
 * carries a counter value and an expiry time in epoch milliseconds. Acquiring a lock first clears
 * an entry whose expiry has passed, then increments the counter and sets a new expiry. Only a
 * caller that gets back the value 1 holds the lock.
 */
package com.drarano.dview8.database.service.system.impl;

import com.drarano.dview8.common.model.system.MongoLock;
import com.drarano.dview8.common.utils.Utils;
import com.drarano.dview8.database.repository.system.MongoLockPersistence;
import com.drarano.dview8.database.service.system.MongoLockService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MongoLockServiceImpl implements MongoLockService {

	@Autowired
	private MongoLockPersistence mongoLockPersistence;

	@Override
	public boolean getLock(String lock, long timeout) {
		// 先执行一次查询删除过期的lock
		MongoLock ml = mongoLockPersistence.selectByKey(lock);
		// A stored lock whose expiry is still in the future blocks acquisition at once, without
		// touching the counter.
		if (ml != null && ml.getExpire() >= System.currentTimeMillis()) {
			return false;
		} else if (ml != null && ml.getExpire() < System.currentTimeMillis()) {
			// An expired entry is deleted using the current time as the cutoff. For example, a
			// lock taken at time T with timeout 5000 expires at T+5000 and becomes removable after
			// that.
			mongoLockPersistence.deleteExpireLock(lock, System.currentTimeMillis());
		}
		// 执行更新
		ml = mongoLockPersistence.increaseWithExpire(lock, 1L, System.currentTimeMillis() + timeout);
		// Only a counter value of exactly 1 after the increment counts as acquired. Any larger
		// value is reported as failure.
		if (ml.getValue() == 1L) {
			return true;
		}
		return false;
	}

	@Override
	public long releaseLock(String lock) {
		return mongoLockPersistence.deleteByKey(lock);
	}

	@Override
	public long releaseExpireLock(String lock, long expireTime) {
		if (!Utils.isEmpty(lock)) {
			return mongoLockPersistence.deleteExpireLock(lock, expireTime);
		} else {
			return 0;
		}
	}
}
