/*
 * Persists a REST API key in DView8_RestApiKey with restKeyId as _id. It also holds a name, the
 * key string, a userId, an Integer status, createBy and an update time.
 */
package com.drarano.dview8.common.model.basic;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: REST API 密钥
 */
@Document(collection = "DView8_RestApiKey")
public class RestApiKey {

    @Id
    private String restKeyId;

    private String name;

    /**
     * key is separate from restKeyId: the document's _id is restKeyId, so a lookup by the key
     * string must query this field rather than use the id.
     */
    private String key;

    private String userId;

    /**
     * Boxed Integer whose values are not defined in this class; null is possible and must be
     * checked before unboxing.
     */
    private Integer status;

    private String createBy;

    private Date updateTime;

    public String getRestKeyId() {
        return restKeyId;
    }

    public void setRestKeyId(String restKeyId) {
        this.restKeyId = restKeyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
