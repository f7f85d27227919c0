package com.drarano.dview8.database.repository.lock;

import com.drarano.dview8.common.model.task.CoreTaskLock;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 操作定时任务表
 */
public interface CoreTaskLockPersistence {
	
	/**
	 * @param action
	 * @param mergeMode
	 * @param execTime
	 * @return
	 * long
	 */
	public long countMergeLog(String action, double mergeMode, Date execTime);
	
	
	/**
	 * 
	 * @Description 记录合并日志
	 * @param action
	 * @param mergeMode
	 * @param execTime
	 * void
	 */
	public void insertMergeLog(String action, double mergeMode, Date execTime);
	
	
	/**
	 * 
	 * @Description 移除合并日志
	 * @param action
	 * @param mergeMode
	 * void
	 */
	public void removeMergeLog(String action, double mergeMode);
	
	
	
	public List<CoreTaskLock> getByKey(String key);
	
	/**
	 * Adds increment to the value under key, creating the record if it is absent. Also stores
	 * expire and returns the new value as an int.
	 */
	public Map<String, Object> incrByWithExpire(String key, double increment, long expire);

	/**
	 * Removes the key's record only when its expire is below expireTime.
	 */
	public void removeExpire(String key, long expireTime);

	public void remove(Map<String, Object> condition);
}
