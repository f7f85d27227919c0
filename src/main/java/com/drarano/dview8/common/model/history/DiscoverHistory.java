/*
 * Maps one device discovery history record to a MongoDB document in the DView8_DiscoverHistory
 * collection. The values are read and written field by field through plain getters and setters
 * that hold no logic of their own. Every field is a nullable wrapper or reference, so a record may
 * be stored with any subset of its fields absent.
 */
package com.drarano.dview8.common.model.history;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备发现历史
 */
@Document(collection = "DView8_DiscoverHistory")
public class DiscoverHistory {

    /**
     * Leave id null before saving and Spring Data generates it on insert; a String id that is
     * valid ObjectId hex is stored as an ObjectId.
     */
    @Id
    private String id;

    private String networkId;

    /**
     * getUserIds returns the stored list itself, not a copy, so a caller that edits it changes
     * this record.
     */
    private List<String> userIds;

    private Integer status;

    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
