/*
 * Records one task in DView8_ScheduleTaskInfo. scheduleId refers to a schedule by id, businessId
 * and businessType identify the business object, and realtionDeviceIds lists the related devices.
 * Callers set status, specificDate, createTime and updateTime, because the class holds no logic.
 */
package com.drarano.dview8.common.model.schedule;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 计划任务：按计划执行的一项业务任务
 */
@Document(collection = "DView8_ScheduleTaskInfo")
public class ScheduleTaskInfo {

    @Id
    private String id;

    private String scheduleId;

    private String status;

    private String businessId;

    /**
     * businessId and businessType are plain Strings, and nothing here checks that they agree with
     * each other.
     */
    private String businessType;

    /**
     * A mutable Date held by reference, so copy it before changing it; it is null when the task
     * has none.
     */
    private Date specificDate;

    /**
     * Spelled realtionDeviceIds, and the getter, the setter and the stored key all use that
     * spelling. The list is held by reference.
     */
    private List<String> realtionDeviceIds;

    private Date createTime;

    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public Date getSpecificDate() {
        return specificDate;
    }

    public void setSpecificDate(Date specificDate) {
        this.specificDate = specificDate;
    }

    public List<String> getRealtionDeviceIds() {
        return realtionDeviceIds;
    }

    public void setRealtionDeviceIds(List<String> realtionDeviceIds) {
        this.realtionDeviceIds = realtionDeviceIds;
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
