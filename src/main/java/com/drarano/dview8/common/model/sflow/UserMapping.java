/*
 * Associates a user name with a MAC address in a mutable bean that Spring Data MongoDB stores in
 * the DView8_UserMapping collection, along with a creation date.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 用户与 MAC 地址的映射
 */
@Document(collection = "DView8_UserMapping")
public class UserMapping {

    /**
     * Mapped to _id, so it is unique in the collection: a save with an existing userId replaces
     * that document instead of adding a second one.
     */
    @Id
    private String userId;

    private String userName;

    private String macAddress;

    private Date createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
