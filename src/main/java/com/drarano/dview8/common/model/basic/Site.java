/*
 * Stores a site in DView8_Site with id as _id, a name, an orgId string and a creation time; no
 * code here ties orgId to an Organization document.
 */
package com.drarano.dview8.common.model.basic;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 站点
 */
@Document(collection = "DView8_Site")
public class Site {

    @Id
    private String id;

    private String orgId;

    private String name;

    /**
     * Only a createTime is kept; unlike Organization, there is no updateTime field.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
