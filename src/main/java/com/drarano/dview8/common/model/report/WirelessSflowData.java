/*
 * Has the same shape as the other wireless series points, with txSpeed and rxSpeed as String
 * values and createTime as a Long.
 */
package com.drarano.dview8.common.model.report;

/**
 * One point of the wireless traffic series (bits per second); null speeds mark a gap.
 */
public class WirelessSflowData {

    private String id;

    /**
     * Speeds are text: "2000000" parses to 2,000,000 bits per second, which is 2 Mbit/s after
     * dividing by 1,000,000. A null speed is a gap, not zero.
     */
    private String txSpeed;

    private String rxSpeed;

    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxSpeed() {
        return txSpeed;
    }

    public void setTxSpeed(String txSpeed) {
        this.txSpeed = txSpeed;
    }

    public String getRxSpeed() {
        return rxSpeed;
    }

    public void setRxSpeed(String rxSpeed) {
        this.rxSpeed = rxSpeed;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
