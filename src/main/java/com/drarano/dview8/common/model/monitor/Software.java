/*
 * Records one piece of software installed on a host, with its name, type and install date, in the
 * DView8_Software collection.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 主机已安装软件
 */
@Document(collection = "DView8_Software")
public class Software {

    @Id
    private String id;

    private String deviceId;

    /**
     * name and type are free text and unchecked, so two entries with the same name are not merged
     * here.
     */
    private String name;

    private String type;

    /**
     * A nullable Date; its getter returns the stored object, so a caller changing it changes this
     * record.
     */
    private Date installedDate;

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

    public Date getInstalledDate() {
        return installedDate;
    }

    public void setInstalledDate(Date installedDate) {
        this.installedDate = installedDate;
    }
}
