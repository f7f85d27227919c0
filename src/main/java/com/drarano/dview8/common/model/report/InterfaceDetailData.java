/*
 * Holds one interface's report data: the device and port identity plus four maps of
 * InterfaceSflowData keyed by Date. The maps start as empty HashMaps, so a new object can be
 * filled without null checks, but a setter can replace any map with another map or with null.
 */
package com.drarano.dview8.common.model.report;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * One interface of the wired traffic report: device and port details and four time series
 * (traffic, packets, errors, discards) keyed by sample time.
 */
public class InterfaceDetailData {

    /**
     * deviceId, deviceIP, deviceMAC and ifIndex are set on their own, and nothing here checks that
     * they match.
     */
    private String deviceId;

    private String deviceIP;

    private String deviceMAC;

    /**
     * A nullable Integer, so unboxing it while unset throws.
     */
    private Integer ifIndex;

    private String site;

    /**
     * Named netWork, so the getter and setter are getNetWork and setNetWork, and a serializer that
     * uses bean names will expose it under that name.
     */
    private String netWork;

    private String moduleType;

    private String name;

    private String type;

    private String systemName;

    private String description;

    /**
     * HashMap does not keep keys in time order, so code that needs the series in time order must
     * sort the keys first.
     */
    private Map<Date, InterfaceSflowData> traffic = new HashMap<>();

    /**
     * Date keys are mutable, and changing a Date after using it as a key stops the entry from
     * being found.
     */
    private Map<Date, InterfaceSflowData> packets = new HashMap<>();

    /**
     * Starts empty, not null, so an interface without samples has an empty map unless a setter
     * replaced it.
     */
    private Map<Date, InterfaceSflowData> errors = new HashMap<>();

    /**
     * Like the other three series, the getter returns the live map, so callers add samples into it
     * directly.
     */
    private Map<Date, InterfaceSflowData> discards = new HashMap<>();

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

    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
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

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<Date, InterfaceSflowData> getTraffic() {
        return traffic;
    }

    /**
     * Replaces the whole map with no copy and no null check, so passing null makes getTraffic
     * return null.
     */
    public void setTraffic(Map<Date, InterfaceSflowData> traffic) {
        this.traffic = traffic;
    }

    public Map<Date, InterfaceSflowData> getPackets() {
        return packets;
    }

    public void setPackets(Map<Date, InterfaceSflowData> packets) {
        this.packets = packets;
    }

    public Map<Date, InterfaceSflowData> getErrors() {
        return errors;
    }

    public void setErrors(Map<Date, InterfaceSflowData> errors) {
        this.errors = errors;
    }

    public Map<Date, InterfaceSflowData> getDiscards() {
        return discards;
    }

    public void setDiscards(Map<Date, InterfaceSflowData> discards) {
        this.discards = discards;
    }
}
