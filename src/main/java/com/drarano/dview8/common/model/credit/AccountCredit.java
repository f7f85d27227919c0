/*
 * Persists a named account credential in DView8_AccountCredit with id as _id. It holds a type,
 * domain, description, userId, the shard flag and an update time. Device holds instances in its
 * wmiCredit and cliCredit fields without a reference annotation, so a copy is also embedded in
 * each device document.
 */
package com.drarano.dview8.common.model.credit;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 账号凭据
 */
@Document(collection = "DView8_AccountCredit")
public class AccountCredit {

    @Id
    private String id;

    private String name;

    /**
     * type and domain are free strings; nothing here restricts them.
     */
    private String type;

    private String domain;

    /**
     * Boxed Boolean: null is a third state besides true and false, and unboxing it throws
     * NullPointerException.
     */
    private Boolean shard;

    private String description;

    private String userId;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Boolean getShard() {
        return shard;
    }

    public void setShard(Boolean shard) {
        this.shard = shard;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
