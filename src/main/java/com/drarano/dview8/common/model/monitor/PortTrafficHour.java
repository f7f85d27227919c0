/*
 * Maps one document of the DView8_PortTraffic_Hour collection. deviceId and ifIndex identify a
 * port, the Double fields carry that port's counter differences and rates, and createTime stamps
 * the record. The class holds no logic. Spring Data creates it through the implicit no-arg
 * constructor and fills the fields by name, so each Java field name is the stored key, and
 * renaming a field leaves that field unread in older documents. All values are boxed, so an absent
 * key reads back as null, not zero.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 端口流量（小时）
 */
@Document(collection = "DView8_PortTraffic_Hour")
public class PortTrafficHour {

    /**
     * Mapped to the document's _id. If it is left null, insert fills it with a generated ObjectId
     * in hex string form. If it holds an existing id, a save replaces that document instead of
     * adding one.
     */
    @Id
    private String id;

    /**
     * Nothing here makes deviceId plus ifIndex unique, so many hourly documents may carry the same
     * pair.
     */
    private String deviceId;

    private Integer ifIndex;

    /**
     * The Diff values are stored as handed in; this class subtracts nothing. As Double they hold
     * whole numbers exactly only up to 2^53 = 9007199254740992, so 9007199254740993 is stored as
     * 9007199254740992.
     */
    private Double ifInOctetsDiff;

    private Double ifOutOctetsDiff;

    private Double ifInUcastPktsDiff;

    private Double ifInNUcastPktsDiff;

    private Double ifInErrorsDiff;

    private Double ifInDiscardsDiff;

    private Double ifOutUcastPktsDiff;

    private Double ifOutNUcastPktsDiff;

    private Double ifOutErrorsDiff;

    private Double ifOutDiscardsDiff;

    private Double portInUnknowProtos;

    /**
     * A rate rather than a difference. The weekly, monthly and quarterly classes keep Max, Min and
     * Avg for this name instead of a Sum.
     */
    private Double receivedSpeed;

    private Double transmittedSpeed;

    private Double ifInPps;

    private Double ifOutPps;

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

    /**
     * Compare the returned Integer with equals. With ==, two boxes holding the same value above
     * 127 may be different objects.
     */
    public Integer getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(Integer ifIndex) {
        this.ifIndex = ifIndex;
    }

    public Double getIfInOctetsDiff() {
        return ifInOctetsDiff;
    }

    public void setIfInOctetsDiff(Double ifInOctetsDiff) {
        this.ifInOctetsDiff = ifInOctetsDiff;
    }

    public Double getIfOutOctetsDiff() {
        return ifOutOctetsDiff;
    }

    public void setIfOutOctetsDiff(Double ifOutOctetsDiff) {
        this.ifOutOctetsDiff = ifOutOctetsDiff;
    }

    public Double getIfInUcastPktsDiff() {
        return ifInUcastPktsDiff;
    }

    public void setIfInUcastPktsDiff(Double ifInUcastPktsDiff) {
        this.ifInUcastPktsDiff = ifInUcastPktsDiff;
    }

    public Double getIfInNUcastPktsDiff() {
        return ifInNUcastPktsDiff;
    }

    public void setIfInNUcastPktsDiff(Double ifInNUcastPktsDiff) {
        this.ifInNUcastPktsDiff = ifInNUcastPktsDiff;
    }

    public Double getIfInErrorsDiff() {
        return ifInErrorsDiff;
    }

    public void setIfInErrorsDiff(Double ifInErrorsDiff) {
        this.ifInErrorsDiff = ifInErrorsDiff;
    }

    public Double getIfInDiscardsDiff() {
        return ifInDiscardsDiff;
    }

    public void setIfInDiscardsDiff(Double ifInDiscardsDiff) {
        this.ifInDiscardsDiff = ifInDiscardsDiff;
    }

    public Double getIfOutUcastPktsDiff() {
        return ifOutUcastPktsDiff;
    }

    public void setIfOutUcastPktsDiff(Double ifOutUcastPktsDiff) {
        this.ifOutUcastPktsDiff = ifOutUcastPktsDiff;
    }

    public Double getIfOutNUcastPktsDiff() {
        return ifOutNUcastPktsDiff;
    }

    public void setIfOutNUcastPktsDiff(Double ifOutNUcastPktsDiff) {
        this.ifOutNUcastPktsDiff = ifOutNUcastPktsDiff;
    }

    public Double getIfOutErrorsDiff() {
        return ifOutErrorsDiff;
    }

    public void setIfOutErrorsDiff(Double ifOutErrorsDiff) {
        this.ifOutErrorsDiff = ifOutErrorsDiff;
    }

    public Double getIfOutDiscardsDiff() {
        return ifOutDiscardsDiff;
    }

    public void setIfOutDiscardsDiff(Double ifOutDiscardsDiff) {
        this.ifOutDiscardsDiff = ifOutDiscardsDiff;
    }

    public Double getPortInUnknowProtos() {
        return portInUnknowProtos;
    }

    public void setPortInUnknowProtos(Double portInUnknowProtos) {
        this.portInUnknowProtos = portInUnknowProtos;
    }

    public Double getReceivedSpeed() {
        return receivedSpeed;
    }

    public void setReceivedSpeed(Double receivedSpeed) {
        this.receivedSpeed = receivedSpeed;
    }

    public Double getTransmittedSpeed() {
        return transmittedSpeed;
    }

    public void setTransmittedSpeed(Double transmittedSpeed) {
        this.transmittedSpeed = transmittedSpeed;
    }

    public Double getIfInPps() {
        return ifInPps;
    }

    public void setIfInPps(Double ifInPps) {
        this.ifInPps = ifInPps;
    }

    public Double getIfOutPps() {
        return ifOutPps;
    }

    public void setIfOutPps(Double ifOutPps) {
        this.ifOutPps = ifOutPps;
    }

    /**
     * Returns the stored Date itself, which is mutable, so changing it in the caller changes this
     * record.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
