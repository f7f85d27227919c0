/*
 * Declares key-based storage for BaseData records: add, remove by key, update a value by key, and
 * look up by key.
 */
package com.drarano.dview8.database.repository.base;

import com.drarano.dview8.common.model.basic.BaseData;

public interface BasePersistence {

	public void add(BaseData baseData);
	
	public long removeByKey(String key);
	
	public long updateValueByKey(String key, String value);
	
	public BaseData query(String key);

}
