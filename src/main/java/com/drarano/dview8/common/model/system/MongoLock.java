/*
 * Stores a lock record in the DView8_MongoLock collection as a key with a Long value and a Long
 * expire. Lock state can then be shared through the database; the bean itself performs no locking.
 */
package com.drarano.dview8.common.model.system;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 分布式锁：业务 key、计数及过期时间
 */
@Document(collection = "DView8_MongoLock")
public class MongoLock {

    @Id
    private String id;

    private String key;

    private Long value;

    /**
     * A bare Long whose unit is not defined here, so every writer and reader must agree on one.
     */
    private Long expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }
}
