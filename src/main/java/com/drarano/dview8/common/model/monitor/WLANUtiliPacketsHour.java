/*
 * Holds one hour-level sample of a device's WLAN packet counters in DView8_WLANUtiliPackets_Hour.
 * It mirrors the hourly byte class field for field, except that the raw counts are packets rather
 * than bytes, and it stores single difference and speed values instead of aggregates. Nothing in
 * the class derives one field from another.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * WLAN traffic in packets of a device, hour granularity
 */
@Document(collection = "DView8_WLANUtiliPackets_Hour")
public class WLANUtiliPacketsHour {

    @Id
    private ObjectId id;

    private String deviceId;

    private Date createTime;

    /**
     * The creation moment is held both as a Date and as a Long; the class does not sync them, so
     * each keeps only what its own setter last received.
     */
    private Long createTimestamp;

    /**
     * Raw packet counters are Longs so they stay whole numbers, while the difference and speed
     * fields below are Doubles.
     */
    private Long rxPkts;

    private Long txPkts;

    private Double receivedDiff;

    private Double transmittedDiff;

    private Double rxSpeed;

    private Double txSpeed;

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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(Long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public Long getRxPkts() {
        return rxPkts;
    }

    public void setRxPkts(Long rxPkts) {
        this.rxPkts = rxPkts;
    }

    public Long getTxPkts() {
        return txPkts;
    }

    public void setTxPkts(Long txPkts) {
        this.txPkts = txPkts;
    }

    public Double getReceivedDiff() {
        return receivedDiff;
    }

    public void setReceivedDiff(Double receivedDiff) {
        this.receivedDiff = receivedDiff;
    }

    public Double getTransmittedDiff() {
        return transmittedDiff;
    }

    public void setTransmittedDiff(Double transmittedDiff) {
        this.transmittedDiff = transmittedDiff;
    }

    public Double getRxSpeed() {
        return rxSpeed;
    }

    public void setRxSpeed(Double rxSpeed) {
        this.rxSpeed = rxSpeed;
    }

    public Double getTxSpeed() {
        return txSpeed;
    }

    public void setTxSpeed(Double txSpeed) {
        this.txSpeed = txSpeed;
    }
}
