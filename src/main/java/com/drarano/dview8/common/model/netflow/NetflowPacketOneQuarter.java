/*
 * Holds one quarter-granularity NetFlow record for one device. It carries interface indices, the
 * source and destination IP, MAC and port, the protocol and DSCP name, with a byte length and
 * packet count. It only carries data into and out of the collection named on the annotation
 * through Spring Data MongoDB, and it performs no validation or arithmetic. Stored keys follow the
 * field names. The Hour, Day, Week and Month classes hold the same fields and need the same edits.
 */
package com.drarano.dview8.common.model.netflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * NetFlow 流量记录（Quarter 粒度）：一条会话的字节数与包数
 */
@Document(collection = "DView8_NetflowPacketOne_Quarter")
public class NetflowPacketOneQuarter {

    /**
     * The _id, kept as a String. Spring Data assigns a generated ObjectId value on insert when it
     * is null.
     */
    @Id
    private String id;

    private String deviceId;

    /**
     * Three separate interface index strings with no relation enforced between them.
     */
    private String ifIndex;

    private String inputIndex;

    private String outputIndex;

    /**
     * Endpoint addresses are raw strings, with no format check.
     */
    private String sourceIp;

    private String destinationIp;

    private String sourceMac;

    private String destinationMac;

    /**
     * Textual ports order lexically, so "80" comes after "443".
     */
    private String sourcePort;

    private String destinationPort;

    /**
     * Protocol text is kept exactly as passed in.
     */
    private String protocol;

    private String dscpName;

    /**
     * Boxed Long counters, so null marks a missing value rather than 0.
     */
    private Long originalLength;

    private Long packets;

    /**
     * The getter exposes this same mutable Date.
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

    public String getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(String ifIndex) {
        this.ifIndex = ifIndex;
    }

    public String getInputIndex() {
        return inputIndex;
    }

    public void setInputIndex(String inputIndex) {
        this.inputIndex = inputIndex;
    }

    public String getOutputIndex() {
        return outputIndex;
    }

    public void setOutputIndex(String outputIndex) {
        this.outputIndex = outputIndex;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public String getDestinationIp() {
        return destinationIp;
    }

    public void setDestinationIp(String destinationIp) {
        this.destinationIp = destinationIp;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public String getDestinationMac() {
        return destinationMac;
    }

    public void setDestinationMac(String destinationMac) {
        this.destinationMac = destinationMac;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDscpName() {
        return dscpName;
    }

    public void setDscpName(String dscpName) {
        this.dscpName = dscpName;
    }

    public Long getOriginalLength() {
        return originalLength;
    }

    /**
     * Any Long is accepted, including null or a negative value.
     */
    public void setOriginalLength(Long originalLength) {
        this.originalLength = originalLength;
    }

    public Long getPackets() {
        return packets;
    }

    public void setPackets(Long packets) {
        this.packets = packets;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Final setter. It keeps the caller's Date reference.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
