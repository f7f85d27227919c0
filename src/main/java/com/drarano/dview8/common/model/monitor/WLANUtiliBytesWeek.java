/*
 * Holds one week-level row of WLAN byte statistics for a device, mapped by Spring Data MongoDB to
 * DView8_WLANUtiliBytes_Week. Next to the device id and creation time, it carries max, min,
 * average and sum for received and transmitted differences, and max, min and average for rx and tx
 * speeds. The class is a pure holder: it computes nothing and keeps no rule between the fields.
 * Its fields are the same as those of the day, month and quarter byte classes.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * WLAN traffic in bytes of a device, week granularity
 */
@Document(collection = "DView8_WLANUtiliBytes_Week")
public class WLANUtiliBytesWeek {

    /**
     * ObjectId key, left null when the object is built and set by Spring Data MongoDB on the first
     * save, so the row has no id before it is stored.
     */
    @Id
    private ObjectId id;

    /**
     * Document keys follow these field names by default, so a renamed field will not pick up
     * values from rows saved under the old name.
     */
    private String deviceId;

    /**
     * A mutable Date shared by reference with whoever calls the getter or setter.
     */
    private Date createTime;

    /**
     * Boxed Doubles make each statistic optional: null is not stored in the document and reads
     * back as null instead of zero.
     */
    private Double receivedDiffMax;

    private Double receivedDiffMin;

    private Double receivedDiffAvg;

    private Double receivedDiffSum;

    private Double transmittedDiffMax;

    private Double transmittedDiffMin;

    private Double transmittedDiffAvg;

    private Double transmittedDiffSum;

    /**
     * There is no sum field for rx and tx speed, only max, min and average, so a speed total is
     * not kept in this row.
     */
    private Double rxSpeedMax;

    private Double rxSpeedMin;

    private Double rxSpeedAvg;

    private Double txSpeedMax;

    private Double txSpeedMin;

    private Double txSpeedAvg;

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

    public Double getReceivedDiffMax() {
        return receivedDiffMax;
    }

    public void setReceivedDiffMax(Double receivedDiffMax) {
        this.receivedDiffMax = receivedDiffMax;
    }

    public Double getReceivedDiffMin() {
        return receivedDiffMin;
    }

    public void setReceivedDiffMin(Double receivedDiffMin) {
        this.receivedDiffMin = receivedDiffMin;
    }

    public Double getReceivedDiffAvg() {
        return receivedDiffAvg;
    }

    public void setReceivedDiffAvg(Double receivedDiffAvg) {
        this.receivedDiffAvg = receivedDiffAvg;
    }

    public Double getReceivedDiffSum() {
        return receivedDiffSum;
    }

    public void setReceivedDiffSum(Double receivedDiffSum) {
        this.receivedDiffSum = receivedDiffSum;
    }

    public Double getTransmittedDiffMax() {
        return transmittedDiffMax;
    }

    public void setTransmittedDiffMax(Double transmittedDiffMax) {
        this.transmittedDiffMax = transmittedDiffMax;
    }

    public Double getTransmittedDiffMin() {
        return transmittedDiffMin;
    }

    public void setTransmittedDiffMin(Double transmittedDiffMin) {
        this.transmittedDiffMin = transmittedDiffMin;
    }

    public Double getTransmittedDiffAvg() {
        return transmittedDiffAvg;
    }

    public void setTransmittedDiffAvg(Double transmittedDiffAvg) {
        this.transmittedDiffAvg = transmittedDiffAvg;
    }

    public Double getTransmittedDiffSum() {
        return transmittedDiffSum;
    }

    public void setTransmittedDiffSum(Double transmittedDiffSum) {
        this.transmittedDiffSum = transmittedDiffSum;
    }

    public Double getRxSpeedMax() {
        return rxSpeedMax;
    }

    public void setRxSpeedMax(Double rxSpeedMax) {
        this.rxSpeedMax = rxSpeedMax;
    }

    public Double getRxSpeedMin() {
        return rxSpeedMin;
    }

    public void setRxSpeedMin(Double rxSpeedMin) {
        this.rxSpeedMin = rxSpeedMin;
    }

    public Double getRxSpeedAvg() {
        return rxSpeedAvg;
    }

    public void setRxSpeedAvg(Double rxSpeedAvg) {
        this.rxSpeedAvg = rxSpeedAvg;
    }

    public Double getTxSpeedMax() {
        return txSpeedMax;
    }

    public void setTxSpeedMax(Double txSpeedMax) {
        this.txSpeedMax = txSpeedMax;
    }

    public Double getTxSpeedMin() {
        return txSpeedMin;
    }

    public void setTxSpeedMin(Double txSpeedMin) {
        this.txSpeedMin = txSpeedMin;
    }

    public Double getTxSpeedAvg() {
        return txSpeedAvg;
    }

    public void setTxSpeedAvg(Double txSpeedAvg) {
        this.txSpeedAvg = txSpeedAvg;
    }
}
