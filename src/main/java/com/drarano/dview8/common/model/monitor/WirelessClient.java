/*
 * Represents one currently connected wireless client, stored in the DView8_Wireless_Client
 * collection through Spring Data MongoDB. It ties the client to a device by deviceId and to an
 * access point by apId, and records its radio interface, address fields, traffic rates and a
 * creation date. Every member is an independent getter and setter pair with no checks, so stored
 * values are exactly as the caller set them.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Wireless client currently connected
 */
@Document(collection = "DView8_Wireless_Client")
public class WirelessClient {

    /**
     * Generated as a new ObjectId on save when it is still null.
     */
    @Id
    private ObjectId id;

    private String deviceId;

    /**
     * A plain string. No link to any other collection is enforced, so an id that matches nothing
     * is stored as given.
     */
    private String apId;

    /**
     * authTime and connectionTime are Long numbers rather than Date values, unlike createTime, so
     * their unit and starting point are set by the writer and not checked here.
     */
    private Long authTime;

    private Long connectionTime;

    private String radioInterface;

    /**
     * ip, ssid and mac are free-form strings with no format checks.
     */
    private String ip;

    private String ssid;

    private String mac;

    /**
     * The four rate fields are boxed Double values, so a rate that was never set stays null rather
     * than 0.
     */
    private Double rxBps;

    private Double txBps;

    private Double rxPps;

    private Double txPps;

    /**
     * The only Date field in this class, stored as a BSON date.
     */
    private Date createTime;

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

    public Long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Long authTime) {
        this.authTime = authTime;
    }

    public Long getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(Long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public String getRadioInterface() {
        return radioInterface;
    }

    public void setRadioInterface(String radioInterface) {
        this.radioInterface = radioInterface;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Double getRxBps() {
        return rxBps;
    }

    public void setRxBps(Double rxBps) {
        this.rxBps = rxBps;
    }

    public Double getTxBps() {
        return txBps;
    }

    public void setTxBps(Double txBps) {
        this.txBps = txBps;
    }

    public Double getRxPps() {
        return rxPps;
    }

    public void setRxPps(Double rxPps) {
        this.rxPps = rxPps;
    }

    public Double getTxPps() {
        return txPps;
    }

    public void setTxPps(Double txPps) {
        this.txPps = txPps;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
