/*
 * A MongoDB document in DView8_PortBatchAlarmSetting that applies one PortAlarmSetting as a named
 * policy. Its targets are held as a list of untyped maps, so their keys and value types are set by
 * whoever writes them, not by this class. Unlike MonitorBatchAlarmSetting, it has no categoryId.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 端口批量告警策略
 */
@Document(collection = "DView8_PortBatchAlarmSetting")
public class PortBatchAlarmSetting {

    @Id
    private String id;

    private String name;

    private String description;

    private Boolean isBuiltIn;

    /**
     * Each map is stored as an embedded sub-document. Values come back as Object, so readers must
     * check and cast them.
     */
    private List<Map<String, Object>> portDevicesRefs;

    /**
     * The embedded setting's own ifIndex is separate from the targets in portDevicesRefs; nothing
     * here relates the two.
     */
    private PortAlarmSetting alarmSetting;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }

    public List<Map<String, Object>> getPortDevicesRefs() {
        return portDevicesRefs;
    }

    public void setPortDevicesRefs(List<Map<String, Object>> portDevicesRefs) {
        this.portDevicesRefs = portDevicesRefs;
    }

    public PortAlarmSetting getAlarmSetting() {
        return alarmSetting;
    }

    public void setAlarmSetting(PortAlarmSetting alarmSetting) {
        this.alarmSetting = alarmSetting;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
