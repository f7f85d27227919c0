/*
 * Pairs a device's identity fields with a fastjson JSONArray of chart data for a report. The class
 * only stores values. The element type of the array is not fixed here, so the code that reads
 * chartData must expect whatever objects the code that filled it put in.
 */
package com.drarano.dview8.common.model.report;

import com.alibaba.fastjson.JSONArray;

/**
 * 报表涉及的设备及其图表数据
 */
public class GeneratorDevice {

    /**
     * deviceId sits next to the display fields, and nothing here checks that they describe the
     * same device.
     */
    private String deviceId;

    private String deviceIP;

    /**
     * Stored as given, with no MAC format check.
     */
    private String deviceMAC;

    private String deviceType;

    private String moduleType;

    private String network;

    private String site;

    private String systemName;

    /**
     * A fastjson JSONArray holding untyped elements; the getter returns the same array, so adding
     * to it changes this object.
     */
    private JSONArray chartData;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public JSONArray getChartData() {
        return chartData;
    }

    public void setChartData(JSONArray chartData) {
        this.chartData = chartData;
    }
}
