/*
 * Holds one hour-level sample of a device's WLAN byte counters in DView8_WLANUtiliBytes_Hour.
 * Unlike the day and longer classes, which keep max, min, average and sum fields, it stores single
 * values: the raw rx and tx byte counts next to difference and speed values. None of these are
 * derived in this class.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * WLAN traffic in bytes of a device, hour granularity
 */
@Document(collection = "DView8_WLANUtiliBytes_Hour")
public class WLANUtiliBytesHour {

    @Id
    private ObjectId id;

    private String deviceId;

    private Date createTime;

    /**
     * The same moment is held twice, as a Date and as a Long; nothing here keeps the two in step,
     * so each holds whatever its own setter last received.
     */
    private Long createTimestamp;

    /**
     * Long rather than Double, so the raw counters stay whole numbers while the difference and
     * speed fields below are Doubles.
     */
    private Long rxBytes;

    private Long txBytes;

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

    public Long getRxBytes() {
        return rxBytes;
    }

    public void setRxBytes(Long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public Long getTxBytes() {
        return txBytes;
    }

    public void setTxBytes(Long txBytes) {
        this.txBytes = txBytes;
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
