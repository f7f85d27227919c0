/*
 * Declares named locks that are acquired with a timeout and released either by key or by expiry.
 */
package com.drarano.dview8.database.service.system;

public interface MongoLockService {

    boolean getLock(String lock, long timeout);

    long releaseLock(String lock);

    public long releaseExpireLock(String lock, long expireTime);

}
