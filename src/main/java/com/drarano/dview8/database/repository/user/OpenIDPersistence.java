/*
 * Declares storage for OpenID records: id-based insert, delete, update, select and count, plus
 * lookups by url and by missing user, and removal of migration data.
 */
package com.drarano.dview8.database.repository.user;

import com.drarano.dview8.common.model.user.OpenID;

import java.util.List;
import java.util.Map;

public interface OpenIDPersistence {
	OpenID insert(OpenID id);
	
	List<OpenID> batchInsert(List<OpenID> ids);
	
	OpenID deleteById(String id);
	
	int deleteAll(List<String> ids);
	
	OpenID updateById(String id, Map<String, Object> values);
	
	int batchMapUpdateById(List<Map<String, Object>> values);

	OpenID selectById(String id);
	
	List<OpenID> selectAllByIds(List<String> ids);
	
	List<OpenID> selectAll();
	
	long count();
	
	/**
	 * Takes no argument; OpenIDMongoDB returns the records whose userId is absent, null or empty.
	 */
	List<OpenID> selectByUser();
	
	OpenID selectByUrl(String url);
	
	Boolean removeMigrationData();	

}
