/*
 * Plain holder with no persistence annotation, pairing a port's ifIndex with an isOpen flag; as a
 * Boolean the flag has a third state, null.
 */
package com.drarano.dview8.common.model.monitor;

/**
 * description: 端口指标设置
 */
public class PortMonitorSetting {

    private Integer ifIndex;

    private Boolean isOpen;

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }
}
