/*
 * Defines one sFlow alert rule as a mutable bean that Spring Data MongoDB stores in the
 * DView8_SflowAlert collection. Each rule has a name, source interfaces, status, creator and
 * creation date.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * sFlow 告警规则
 */
@Document(collection = "DView8_SflowAlert")
public class SflowAlert {

    /**
     * Mapped to _id; if it is left null on insert, it is filled with a generated id.
     */
    @Id
    private String sflowAlertId;

    private String alertName;

    /**
     * A single String, so several source interfaces, if any, must be packed into it in a format
     * this class neither defines nor checks.
     */
    private String sourceInterfaces;

    /**
     * Free text, not an enum, so any status word is accepted and stored as given.
     */
    private String status;

    private String creator;

    private Date createTime;

    public String getSflowAlertId() {
        return sflowAlertId;
    }

    public void setSflowAlertId(String sflowAlertId) {
        this.sflowAlertId = sflowAlertId;
    }

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getSourceInterfaces() {
        return sourceInterfaces;
    }

    public void setSourceInterfaces(String sourceInterfaces) {
        this.sourceInterfaces = sourceInterfaces;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
