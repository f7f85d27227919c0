package com.drarano.dview8.database.repository.system;

import com.drarano.dview8.common.model.system.MongoLock;

/**
 * Lock records are found and removed by business key. Expired locks are removed separately through
 * deleteExpireLock with a minimum time.
 */
public interface MongoLockPersistence {
    /**
     * 根据业务key发现对应的分布式锁
     *
     * @param key
     * @return
     */
    public MongoLock selectByKey(String key);

    /**
     * 根据key销毁对应分布式锁
     *
     * @param key
     * @return
     */
    public long deleteByKey(String key);

    /**
     * 增加锁的请求
     *
     * @param key
     * @param remoteTime
     * @param lockTime
     * @return
     */
    public MongoLock increaseWithExpire(String key, long remoteTime, long lockTime);

    /**
     * 删除过期锁
     *
     * @param applyId
     * @param minTime
     */
    long deleteExpireLock(String applyId, long minTime);
}
