/*
 * Spring service that hands each BaseData operation to the injected BasePersistence, turns its
 * numeric results into booleans, and builds an upsert out of its own query, update and add
 * methods.
 */
package com.drarano.dview8.database.service.base.impl;

import com.drarano.dview8.common.model.basic.BaseData;
import com.drarano.dview8.database.repository.base.BasePersistence;
import com.drarano.dview8.database.service.base.BaseDBService;

import java.util.Date;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseDBServiceImpl implements BaseDBService {
    @Autowired
    private BasePersistence basePersistence;

    public void add(BaseData data) {
        basePersistence.add(data);
    }

    public boolean removeByKey(String key) {
        // True only when persistence returns exactly 1; a result of 0, and equally a result of 2,
        // both give false.
        return (basePersistence.removeByKey(key) == 1L);
    }

    public boolean updateValueByKey(String key, String value) {
        // Same rule as removal: only a returned value of exactly 1 counts as success.
        return (basePersistence.updateValueByKey(key, value) == 1L);
    }

    public BaseData query(String key) {
        return basePersistence.query(key);
    }

    @Override
    public void addOrUpdateValue(String key, String value) {
        // Upsert by lookup: a key that exists gets its value replaced, and a missing key gets a
        // new record built from a random UUID string, the key, the value and the current time.
        BaseData data = this.query(key);
        if (data != null) {
            this.updateValueByKey(key, value);
        } else {
            data = new BaseData(UUID.randomUUID().toString(), key, value, new Date());
            this.add(data);
        }
    }

}
