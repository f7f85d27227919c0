/*
 * Stores one SNMP trap event in DView8_TrapLog. It holds the source device id, the matched trap
 * template, the trap OID and its description, version and generic type strings, the level and
 * message, alarm and handler ids, and create, update and archive times. The trap's binding
 * variables are kept as an embedded list. Unlike SysLog, it holds no device name, IP, site or
 * network.
 */
package com.drarano.dview8.common.model.event;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import com.drarano.dview8.common.model.mib.TrapBindingVariable;

/**
 * description: trap 日志事件
 */
@Document(collection = "DView8_TrapLog")
public class TrapLog {

    /**
     * Mapped to _id. It is generated as an ObjectId on insert when left null.
     */
    @Id
    private String id;

    private String deviceId;

    private String trapTemplateId;

    /**
     * The OID is kept as a string, so matching against it is by exact text.
     */
    private String trapOid;

    /**
     * version and genericType are strings, not numbers, so whatever text the writer chose is
     * stored and compared as is.
     */
    private String version;

    private String genericType;

    private String level;

    private String message;

    private String alarmId;

    private String handlerId;

    private Date createTime;

    private Date updateTime;

    private Date archiveTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTrapTemplateId() {
        return trapTemplateId;
    }

    public void setTrapTemplateId(String trapTemplateId) {
        this.trapTemplateId = trapTemplateId;
    }

    public String getTrapOid() {
        return trapOid;
    }

    public void setTrapOid(String trapOid) {
        this.trapOid = trapOid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGenericType() {
        return genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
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

    public Date getArchiveTime() {
        return archiveTime;
    }

    public void setArchiveTime(Date archiveTime) {
        this.archiveTime = archiveTime;
    }

    /**
     * Declared after the accessors but stored like every other field. Each TrapBindingVariable is
     * embedded in the trap document, and the getter returns the same list instance that is held
     * here.
     */
    private List<TrapBindingVariable> content;

    /**
     * This is its own field and is never derived from trapOid in this class, so the two can
     * disagree if only one is updated.
     */
    private String trapOidDescription;

    public List<TrapBindingVariable> getContent() {
        return content;
    }

    public void setContent(List<TrapBindingVariable> content) {
        this.content = content;
    }

    public String getTrapOidDescription() {
        return trapOidDescription;
    }

    public void setTrapOidDescription(String trapOidDescription) {
        this.trapOidDescription = trapOidDescription;
    }
}
