/*
 * Holds one lock record for scheduled tasks in the DView8_CoreTaskLock MongoDB collection as a
 * plain mutable bean; every field is a wrapper type and may be null.
 */
package com.drarano.dview8.common.model.task;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 定时任务锁
 */
@Document(collection = "DView8_CoreTaskLock")
public class CoreTaskLock {

    @Id
    private String id;

    private String key;

    private Double value;

    /**
     * A Long wrapper, so a record stored without an expiry reads back as null rather than zero.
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

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }
}
