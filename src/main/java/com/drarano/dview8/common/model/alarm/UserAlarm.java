/*
 * Stores in the DView8_UserAlarm collection one document holding a user id, an alarm id, a read
 * flag and create and update times, with id mapped to _id.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 用户告警
 */
@Document(collection = "DView8_UserAlarm")
public class UserAlarm {

    @Id
    private String id;

    private String userId;

    /**
     * Nothing here checks that userId and alarmId are non-null, or that a given pair is stored
     * only once.
     */
    private String alarmId;

    /**
     * Boxed Boolean: null is distinct from false, so code that unboxes it must check for null
     * first.
     */
    private Boolean isRead;

    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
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
