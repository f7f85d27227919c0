/*
 * Carries a per-user summary of notifications out to callers: an id, the user, a total, the ids
 * and full AlarmDto entries of the alarms involved, a creation timestamp and three related counts.
 * It is a plain DTO with no persistence mapping. All values are set from outside, and none of them
 * is derived from another here.
 */
package com.drarano.dview8.common.model.notification;

import com.drarano.dview8.common.dto.alarm.AlarmDto;

import java.util.List;

/**
 * description: 按用户汇总的通知输出
 */
public class NotificationOutDto {

    private String id;

    private String userId;

    /**
     * total is set on its own and is not computed from alarmIds or list, so it can differ from
     * their sizes unless the caller keeps them equal.
     */
    private Integer total;

    /**
     * alarmIds and list are separate lists with no ordering or length link enforced here; both
     * getters return the stored list itself, so changes made through them show up in this object.
     */
    private List<String> alarmIds;

    private List<AlarmDto> list;

    /**
     * A Long with no unit fixed by this class, and null until set.
     */
    private Long createTimestamp;

    /**
     * The three related counts are nullable Integers set by the caller, so a reader must treat
     * null apart from zero.
     */
    private Integer relatedCriticalCount;

    private Integer relatedWarningCount;

    private Integer relatedInfoCount;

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

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<String> getAlarmIds() {
        return alarmIds;
    }

    public void setAlarmIds(List<String> alarmIds) {
        this.alarmIds = alarmIds;
    }

    public List<AlarmDto> getList() {
        return list;
    }

    public void setList(List<AlarmDto> list) {
        this.list = list;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Integer getRelatedCriticalCount() {
        return relatedCriticalCount;
    }

    public void setRelatedCriticalCount(Integer relatedCriticalCount) {
        this.relatedCriticalCount = relatedCriticalCount;
    }

    public Integer getRelatedWarningCount() {
        return relatedWarningCount;
    }

    public void setRelatedWarningCount(Integer relatedWarningCount) {
        this.relatedWarningCount = relatedWarningCount;
    }

    public Integer getRelatedInfoCount() {
        return relatedInfoCount;
    }

    public void setRelatedInfoCount(Integer relatedInfoCount) {
        this.relatedInfoCount = relatedInfoCount;
    }
}
