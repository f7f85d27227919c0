/*
 * Describes one process running on a monitored host, with its index, name, type, path, status and
 * parameters, stored in the DView8_RunProcess collection. Every field is a nullable box or String
 * and none is validated, so nothing here stops a partly filled process from being set.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 主机运行进程
 */
@Document(collection = "DView8_RunProcess")
public class RunProcess {

    @Id
    private String id;

    private String deviceId;

    /**
     * Integer, so a process without an index stays null instead of zero.
     */
    private Integer processIndex;

    private String name;

    private String type;

    private String path;

    private String status;

    /**
     * Parameters are kept as one String rather than a list, so any splitting is left to the
     * reader.
     */
    private String parameters;

    private Date createTime;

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

    public Integer getProcessIndex() {
        return processIndex;
    }

    public void setProcessIndex(Integer processIndex) {
        this.processIndex = processIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes this entry.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
