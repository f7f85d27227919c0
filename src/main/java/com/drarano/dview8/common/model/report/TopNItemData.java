/*
 * A flat, unvalidated holder for one top N row. It holds the device's identifying fields (name,
 * site, network, MAC, IP and id), the optional port fields ifIndex and ifName, and the ranked
 * value. Every field is a wrapper or a String, so any of them may be null, and ordering rows by
 * value is left to the code that builds them.
 */
package com.drarano.dview8.common.model.report;

/**
 * One ranked entry of a top N report: the device (and port, for wired top N) and its value.
 */
public class TopNItemData {

    private String deviceName;

    private String site;

    private String network;

    private String macAddr;

    private String deviceIP;

    private String deviceId;

    /**
     * ifIndex and ifName describe a port, so rows that are not per port can leave both null.
     */
    private Integer ifIndex;

    private String ifName;

    /**
     * A boxed Double, so a comparator that unboxes it, such as
     * Comparator.comparingDouble(TopNItemData::getValue), throws NullPointerException on a row
     * whose value was never set.
     */
    private Double value;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public String getIfName() {
        return ifName;
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
