/*
 * A MongoDB document in DView8_AlarmRuleDefine that holds only an ID and a category ID. categoryId
 * is a plain String, the same type as the categoryId in Alarm and MonitorAlarmSetting.
 */
package com.drarano.dview8.common.model.alarm;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 告警规则定义
 */
@Document(collection = "DView8_AlarmRuleDefine")
public class AlarmRuleDefine {

    @Id
    private String id;

    private String categoryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
