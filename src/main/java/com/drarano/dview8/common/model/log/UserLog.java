/*
 * Stores one user operation as a document in DView8_UserLog: who acted, on which object type and
 * id, with which action, from which source, when, and with extra string parameters. The two enum
 * fields are typed. sourceType and params are loose, and this class enforces no values for them.
 */
package com.drarano.dview8.common.model.log;

import com.drarano.dview8.common.enums.OperActionTypeEnum;
import com.drarano.dview8.common.enums.OperObjectTypeEnum;

import java.util.Date;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 用户操作日志
 */
@Document(collection = "DView8_UserLog")
public class UserLog {

    @Id
    private String id;

    private String userId;

    /**
     * Spring Data's default mapping stores an enum by its constant name. Renaming a constant in
     * OperObjectTypeEnum or OperActionTypeEnum therefore leaves older documents that still hold
     * the old name unreadable into these fields.
     */
    private OperObjectTypeEnum operObjectType;

    private OperActionTypeEnum operActionType;

    private Integer sourceType;

    private String operObjectId;

    private Date operTime;

    /**
     * params is handed out and stored by reference. Its keys become field names inside an embedded
     * subdocument, and only String values fit the declared type.
     */
    private Map<String, String> params;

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

    public OperObjectTypeEnum getOperObjectType() {
        return operObjectType;
    }

    public void setOperObjectType(OperObjectTypeEnum operObjectType) {
        this.operObjectType = operObjectType;
    }

    public OperActionTypeEnum getOperActionType() {
        return operActionType;
    }

    public void setOperActionType(OperActionTypeEnum operActionType) {
        this.operActionType = operActionType;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getOperObjectId() {
        return operObjectId;
    }

    public void setOperObjectId(String operObjectId) {
        this.operObjectId = operObjectId;
    }

    public Date getOperTime() {
        return operTime;
    }

    public void setOperTime(Date operTime) {
        this.operTime = operTime;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
