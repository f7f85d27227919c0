/*
 * Wraps one IP address string; having no collection of its own, it is saved as a subdocument
 * inside ProtocolAddress.
 */
package com.drarano.dview8.common.model.sflow;

/**
 * 应用映射的 IP 范围
 */
public class IpRangeSetting {

    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
