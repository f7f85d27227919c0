/*
 * Names one device placed in a rack, by device id plus a stackId. It is embedded in a Rack's items
 * list rather than stored on its own.
 */
package com.drarano.dview8.common.model.device;

/**
 * description: 机架中放置的设备
 */
public class RackItem {

    private String deviceId;

    private Integer stackId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getStackId() {
        return stackId;
    }

    public void setStackId(Integer stackId) {
        this.stackId = stackId;
    }
}
