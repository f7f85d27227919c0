/*
 * Persists a credential in DView8_Credit keyed by creditId as _id. It holds a name, userId,
 * description, authenticationType, the shard flag and create and update times. Device embeds a
 * whole instance in its credit field, while CreditNetwork holds a creditId string of the same
 * name. A Credit's data can therefore appear both copied into devices and named by id.
 */
package com.drarano.dview8.common.model.credit;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: SNMP 凭据
 */
@Document(collection = "DView8_Credit")
public class Credit {

    @Id
    private String creditId;

    private String name;

    private String userId;

    private String description;

    /**
     * authenticationType is a free string; no values are fixed here.
     */
    private String authenticationType;

    private Boolean shard;

    /**
     * Timestamps are plain mutable Dates set by callers; nothing here fills them on save.
     */
    private Date createTime;

    private Date updateTime;

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public Boolean getShard() {
        return shard;
    }

    public void setShard(Boolean shard) {
        this.shard = shard;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
