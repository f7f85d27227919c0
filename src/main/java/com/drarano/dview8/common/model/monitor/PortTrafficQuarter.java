/*
 * Maps one document of DView8_PortTraffic_Quarter, with the same field layout as PortTrafficWeek
 * and PortTrafficMonth under its own collection. deviceId and ifIndex key the port, counter fields
 * end in Sum, and rate fields come as Max, Min and Avg. The three classes share no supertype, so
 * nothing keeps their fields in step, and a change to one leaves the others as they are. There is
 * no logic: Spring Data creates the object through the implicit constructor, sets fields directly
 * and uses their names as stored keys.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 端口流量（季度）: a port's traffic rolled up from the finer table.
 */
@Document(collection = "DView8_PortTraffic_Quarter")
public class PortTrafficQuarter {

    /**
     * Bound to _id, the only value MongoDB keeps unique. A null id is replaced on insert by a
     * generated ObjectId in string form.
     */
    @Id
    private String id;

    private String deviceId;

    /**
     * Integer, not int, so a document lacking ifIndex loads as null, and unboxing it then throws
     * NullPointerException.
     */
    private Integer ifIndex;

    /**
     * Quarter-long octet totals grow large. As Double they are exact only up to 9007199254740992
     * (2^53), and adding 1 beyond that may change nothing.
     */
    private Double ifInOctetsSum;

    private Double ifOutOctetsSum;

    private Double ifInUcastPktsSum;

    private Double ifInNUcastPktsSum;

    /**
     * Error and discard sums sit beside the packet sums with no link between them; this class
     * never compares them or derives one from another.
     */
    private Double ifInErrorsSum;

    private Double ifInDiscardsSum;

    private Double ifOutUcastPktsSum;

    private Double ifOutNUcastPktsSum;

    private Double ifOutErrorsSum;

    private Double ifOutDiscardsSum;

    private Double portInUnknowProtosSum;

    /**
     * Each rate keeps three separate values with no check among them, so Min 5, Avg 50, Max 20
     * would be stored unchanged.
     */
    private Double receivedSpeedMax;

    private Double receivedSpeedMin;

    private Double receivedSpeedAvg;

    private Double transmittedSpeedMax;

    private Double transmittedSpeedMin;

    private Double transmittedSpeedAvg;

    /**
     * The packet-rate triples follow the same pattern, and any of the three may be null on its
     * own.
     */
    private Double ifInPpsMax;

    private Double ifInPpsMin;

    private Double ifInPpsAvg;

    private Double ifOutPpsMax;

    private Double ifOutPpsMin;

    private Double ifOutPpsAvg;

    /**
     * The one timestamp; nothing here stores the start or end of the quarter covered.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Double getIfInOctetsSum() {
        return ifInOctetsSum;
    }

    /**
     * Setters accept null and check nothing. Spring Data writes fields directly when loading, so
     * logic placed in a setter would not run on reads.
     */
    public void setIfInOctetsSum(Double ifInOctetsSum) {
        this.ifInOctetsSum = ifInOctetsSum;
    }

    public Double getIfOutOctetsSum() {
        return ifOutOctetsSum;
    }

    public void setIfOutOctetsSum(Double ifOutOctetsSum) {
        this.ifOutOctetsSum = ifOutOctetsSum;
    }

    public Double getIfInUcastPktsSum() {
        return ifInUcastPktsSum;
    }

    public void setIfInUcastPktsSum(Double ifInUcastPktsSum) {
        this.ifInUcastPktsSum = ifInUcastPktsSum;
    }

    public Double getIfInNUcastPktsSum() {
        return ifInNUcastPktsSum;
    }

    public void setIfInNUcastPktsSum(Double ifInNUcastPktsSum) {
        this.ifInNUcastPktsSum = ifInNUcastPktsSum;
    }

    public Double getIfInErrorsSum() {
        return ifInErrorsSum;
    }

    public void setIfInErrorsSum(Double ifInErrorsSum) {
        this.ifInErrorsSum = ifInErrorsSum;
    }

    public Double getIfInDiscardsSum() {
        return ifInDiscardsSum;
    }

    public void setIfInDiscardsSum(Double ifInDiscardsSum) {
        this.ifInDiscardsSum = ifInDiscardsSum;
    }

    public Double getIfOutUcastPktsSum() {
        return ifOutUcastPktsSum;
    }

    public void setIfOutUcastPktsSum(Double ifOutUcastPktsSum) {
        this.ifOutUcastPktsSum = ifOutUcastPktsSum;
    }

    public Double getIfOutNUcastPktsSum() {
        return ifOutNUcastPktsSum;
    }

    public void setIfOutNUcastPktsSum(Double ifOutNUcastPktsSum) {
        this.ifOutNUcastPktsSum = ifOutNUcastPktsSum;
    }

    public Double getIfOutErrorsSum() {
        return ifOutErrorsSum;
    }

    public void setIfOutErrorsSum(Double ifOutErrorsSum) {
        this.ifOutErrorsSum = ifOutErrorsSum;
    }

    public Double getIfOutDiscardsSum() {
        return ifOutDiscardsSum;
    }

    public void setIfOutDiscardsSum(Double ifOutDiscardsSum) {
        this.ifOutDiscardsSum = ifOutDiscardsSum;
    }

    public Double getPortInUnknowProtosSum() {
        return portInUnknowProtosSum;
    }

    public void setPortInUnknowProtosSum(Double portInUnknowProtosSum) {
        this.portInUnknowProtosSum = portInUnknowProtosSum;
    }

    public Double getReceivedSpeedMax() {
        return receivedSpeedMax;
    }

    public void setReceivedSpeedMax(Double receivedSpeedMax) {
        this.receivedSpeedMax = receivedSpeedMax;
    }

    public Double getReceivedSpeedMin() {
        return receivedSpeedMin;
    }

    public void setReceivedSpeedMin(Double receivedSpeedMin) {
        this.receivedSpeedMin = receivedSpeedMin;
    }

    public Double getReceivedSpeedAvg() {
        return receivedSpeedAvg;
    }

    public void setReceivedSpeedAvg(Double receivedSpeedAvg) {
        this.receivedSpeedAvg = receivedSpeedAvg;
    }

    public Double getTransmittedSpeedMax() {
        return transmittedSpeedMax;
    }

    public void setTransmittedSpeedMax(Double transmittedSpeedMax) {
        this.transmittedSpeedMax = transmittedSpeedMax;
    }

    public Double getTransmittedSpeedMin() {
        return transmittedSpeedMin;
    }

    public void setTransmittedSpeedMin(Double transmittedSpeedMin) {
        this.transmittedSpeedMin = transmittedSpeedMin;
    }

    public Double getTransmittedSpeedAvg() {
        return transmittedSpeedAvg;
    }

    public void setTransmittedSpeedAvg(Double transmittedSpeedAvg) {
        this.transmittedSpeedAvg = transmittedSpeedAvg;
    }

    public Double getIfInPpsMax() {
        return ifInPpsMax;
    }

    public void setIfInPpsMax(Double ifInPpsMax) {
        this.ifInPpsMax = ifInPpsMax;
    }

    public Double getIfInPpsMin() {
        return ifInPpsMin;
    }

    public void setIfInPpsMin(Double ifInPpsMin) {
        this.ifInPpsMin = ifInPpsMin;
    }

    public Double getIfInPpsAvg() {
        return ifInPpsAvg;
    }

    public void setIfInPpsAvg(Double ifInPpsAvg) {
        this.ifInPpsAvg = ifInPpsAvg;
    }

    public Double getIfOutPpsMax() {
        return ifOutPpsMax;
    }

    public void setIfOutPpsMax(Double ifOutPpsMax) {
        this.ifOutPpsMax = ifOutPpsMax;
    }

    public Double getIfOutPpsMin() {
        return ifOutPpsMin;
    }

    public void setIfOutPpsMin(Double ifOutPpsMin) {
        this.ifOutPpsMin = ifOutPpsMin;
    }

    public Double getIfOutPpsAvg() {
        return ifOutPpsAvg;
    }

    public void setIfOutPpsAvg(Double ifOutPpsAvg) {
        this.ifOutPpsAvg = ifOutPpsAvg;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to that object show up
     * here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
