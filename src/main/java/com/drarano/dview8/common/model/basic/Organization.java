/*
 * Persists an organization in DView8_Organization with orgId as its _id, plus name, country,
 * timeZone, a customizeLogo string and create and update times. Site and MailServer carry an orgId
 * string of the same name, but nothing in these classes enforces that it matches a stored
 * Organization.
 */
package com.drarano.dview8.common.model.basic;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 组织
 */
@Document(collection = "DView8_Organization")
public class Organization {

    @Id
    private String orgId;

    private String name;

    private String country;

    /**
     * timeZone is a plain string; nothing here validates it or converts it to a
     * java.util.TimeZone.
     */
    private String timeZone;

    private String customizeLogo;

    /**
     * The getters hand back the stored Date objects, which are mutable, so a caller that changes
     * one changes this organization.
     */
    private Date createTime;

    private Date updateTime;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCustomizeLogo() {
        return customizeLogo;
    }

    public void setCustomizeLogo(String customizeLogo) {
        this.customizeLogo = customizeLogo;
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
