/*
 * Records one SSID entry of a wireless device. It combines the device, access point, radio, VAP
 * and SSID identifiers with their modes and states, and Spring Data MongoDB stores it in the
 * collection named on the annotation. Nearly every attribute is a free-form String, so modes,
 * bands and states are compared as text and this class enforces no allowed values. Creation time
 * is held twice, as a Date and as a Long timestamp, and nothing here keeps the two in agreement.
 * Field names are used as document keys, so renaming one breaks reading existing records.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * SSID of a wireless device
 */
@Document(collection = "DView8_WirelessSSID")
public class WirelessSSID {

    /**
     * Maps to _id. Spring Data generates a new ObjectId on insert when it is null.
     */
    @Id
    private ObjectId id;

    /**
     * Device and access point are separate strings, and neither is checked against the other or
     * against any stored record.
     */
    private String deviceId;

    private String apId;

    private String apMode;

    /**
     * A mutable Date whose getter returns the stored instance, so changes made through the
     * returned object alter the entity.
     */
    private Date createTime;

    /**
     * Independent of createTime, so setting one never updates the other. A writer fills both if
     * readers rely on either.
     */
    private Long createTimestamp;

    /**
     * A boxed Integer, so an unknown channel is null rather than 0.
     */
    private Integer channel;

    /**
     * The numeric index sits beside the String ssidIndex. They are distinct fields of different
     * types, and ordering by ssidIndex is textual: "10" sorts before "9".
     */
    private Integer index;

    private String interfaceName;

    /**
     * MAC values are stored exactly as given, with no normalisation of case or separators, so
     * equality matches depend on the writer using one format.
     */
    private String managedApMac;

    private String primarySsid;

    /**
     * The band is free text and is not tied to channel in any way here.
     */
    private String radioBand;

    private String radioId;

    private String radioName;

    private String radioMac;

    private String ssidIndex;

    private String ssidName;

    private String ssidMac;

    /**
     * SSID state and radio state are separate strings, and this class does not let one imply the
     * other.
     */
    private String ssidState;

    /**
     * Stored as given. No set of known modes is checked.
     */
    private String ssidAuthenticationMode;

    private String vapId;

    /**
     * A plain string, unrelated in this class to radioBand or channel.
     */
    private String wifiMode;

    private String radioState;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApId() {
        return apId;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public String getApMode() {
        return apMode;
    }

    public void setApMode(String apMode) {
        this.apMode = apMode;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the Long as stored, which may be null even when createTime is set.
     */
    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getManagedApMac() {
        return managedApMac;
    }

    public void setManagedApMac(String managedApMac) {
        this.managedApMac = managedApMac;
    }

    public String getPrimarySsid() {
        return primarySsid;
    }

    public void setPrimarySsid(String primarySsid) {
        this.primarySsid = primarySsid;
    }

    public String getRadioBand() {
        return radioBand;
    }

    public void setRadioBand(String radioBand) {
        this.radioBand = radioBand;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioMac() {
        return radioMac;
    }

    public void setRadioMac(String radioMac) {
        this.radioMac = radioMac;
    }

    public String getSsidIndex() {
        return ssidIndex;
    }

    public void setSsidIndex(String ssidIndex) {
        this.ssidIndex = ssidIndex;
    }

    public String getSsidName() {
        return ssidName;
    }

    public void setSsidName(String ssidName) {
        this.ssidName = ssidName;
    }

    public String getSsidMac() {
        return ssidMac;
    }

    public void setSsidMac(String ssidMac) {
        this.ssidMac = ssidMac;
    }

    public String getSsidState() {
        return ssidState;
    }

    public void setSsidState(String ssidState) {
        this.ssidState = ssidState;
    }

    public String getSsidAuthenticationMode() {
        return ssidAuthenticationMode;
    }

    public void setSsidAuthenticationMode(String ssidAuthenticationMode) {
        this.ssidAuthenticationMode = ssidAuthenticationMode;
    }

    public String getVapId() {
        return vapId;
    }

    public void setVapId(String vapId) {
        this.vapId = vapId;
    }

    public String getWifiMode() {
        return wifiMode;
    }

    public void setWifiMode(String wifiMode) {
        this.wifiMode = wifiMode;
    }

    public String getRadioState() {
        return radioState;
    }

    /**
     * Last setter. A null leaves radioState absent from the saved document under Spring Data's
     * default mapping.
     */
    public void setRadioState(String radioState) {
        this.radioState = radioState;
    }
}
