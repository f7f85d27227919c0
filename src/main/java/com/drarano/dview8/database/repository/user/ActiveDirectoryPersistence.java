/*
 * Declares the storage operations for ActiveDirectory records: insert, delete, update, select and
 * count by id, plus lookups filtered by organization, server, port and domain.
 * ActiveDirectoryMongoDB implements it, inheriting the id-based operations from its MongoDB base
 * class and adding the filtered queries.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.ActiveDirectory;

import java.util.List;
import java.util.Map;

public interface ActiveDirectoryPersistence {
	ActiveDirectory insert(ActiveDirectory ad);
	
	List<ActiveDirectory> batchInsert(List<ActiveDirectory> ad);
	
	ActiveDirectory deleteById(String id);
	
	int deleteAll(List<String> ids);
	
	ActiveDirectory updateById(String id, Map<String, Object> values);
	
	int batchMapUpdateById(List<Map<String, Object>> values);

	ActiveDirectory selectById(String id);
	
	List<ActiveDirectory> selectAllByIds(List<String> ids);
	
	List<ActiveDirectory> selectAll();
	
	long count();

	void updateActiveDirectory(ActiveDirectory ad);

	ActiveDirectory selectActiveDirectory(String orgId, String server, Integer port, String domain);

	/**
	 * Paged variant. ActiveDirectoryMongoDB treats pageNo as 1-based and rewrites a server key in
	 * the sort map.
	 */
	List<ActiveDirectory> selectActiveDirectory(String orgId, String server, Integer port, String domain,
                                                Integer pageNo, Integer pageSize, Map<String, String> sort);

	Long countActiveDirectory(String orgId, String server, Integer port, String domain);

	List<ActiveDirectory> selectAll(String orgId);
}
