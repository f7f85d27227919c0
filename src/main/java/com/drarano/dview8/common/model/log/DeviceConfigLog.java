/*
 * Holds one log entry for configuration sent to a device, kept as a document in
 * DView8_DeviceConfigLog. It links a device, a task and a user by id strings alone, with no
 * reference types, and this class checks none of them. The accessors only copy values in and out.
 * Spring Data does not write fields left null, so they are missing from the stored document.
 */
package com.drarano.dview8.common.model.log;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备配置下发日志
 */
@Document(collection = "DView8_DeviceConfigLog")
public class DeviceConfigLog {

    /**
     * Leave id null and it is generated on insert; a String holding valid ObjectId hex is stored
     * as an ObjectId rather than as text.
     */
    @Id
    private String id;

    private String deviceId;

    private String taskId;

    private String userId;

    /**
     * configFunction, configType and configResult are free strings, and no set of allowed values
     * is enforced here.
     */
    private String configFunction;

    private String configType;

    private String configResult;

    private Date logTime;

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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConfigFunction() {
        return configFunction;
    }

    public void setConfigFunction(String configFunction) {
        this.configFunction = configFunction;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getConfigResult() {
        return configResult;
    }

    public void setConfigResult(String configResult) {
        this.configResult = configResult;
    }

    public Date getLogTime() {
        return logTime;
    }

    public void setLogTime(Date logTime) {
        this.logTime = logTime;
    }
}
