/*
 * Declares key-based operations on BaseData records: add, remove, value update, lookup, and an
 * upsert built from a lookup plus an add or an update.
 */
package com.drarano.dview8.database.service.base;

import com.drarano.dview8.common.model.basic.BaseData;

public interface BaseDBService {
    public void add(BaseData data);

    public boolean removeByKey(String key);

    public boolean updateValueByKey(String key, String value);

    public BaseData query(String key);

    public void addOrUpdateValue(String key, String value);
}
