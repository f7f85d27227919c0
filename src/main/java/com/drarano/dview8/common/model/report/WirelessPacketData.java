/*
 * Has the same shape as WirelessErrorData, with tx and rx packet values: a String id, two String
 * values and a Long createTime.
 */
package com.drarano.dview8.common.model.report;

/**
 * One point of the wireless packet series; null values mark a gap.
 */
public class WirelessPacketData {

    private String id;

    /**
     * Kept as Strings, and a gap point holds null, so parse only after a null check.
     * Long.parseLong("1500") gives 1500, while Long.parseLong(null) throws NumberFormatException.
     */
    private String txPackets;

    private String rxPackets;

    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxPackets() {
        return txPackets;
    }

    public void setTxPackets(String txPackets) {
        this.txPackets = txPackets;
    }

    public String getRxPackets() {
        return rxPackets;
    }

    public void setRxPackets(String rxPackets) {
        this.rxPackets = rxPackets;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
