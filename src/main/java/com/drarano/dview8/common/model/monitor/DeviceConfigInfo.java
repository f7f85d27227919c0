/*
 * Maps one document of the device_config_info collection, which, unlike the DView8_ collections,
 * keys each record by device id. Because deviceId is the @Id, saving a second record for the same
 * device replaces the first, leaving at most one per device.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备配置信息, 以设备ID为主键
 */
@Document(collection = "device_config_info")
public class DeviceConfigInfo {

    @Id
    private String deviceId;

    private Date lastUpdateTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
