/*
 * Spring Data MongoDB entity for the week collection named in @Document, pairing a device id with
 * a creation time under an id.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Module temperature rolled up by week
 */
@Document(collection = "DView8_ModuleTemperature_Week")
public class ModuleTemperatureWeek {

    /**
     * Written as _id; a save with an id that already exists overwrites that document.
     */
    @Id
    private String id;

    private String deviceId;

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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
