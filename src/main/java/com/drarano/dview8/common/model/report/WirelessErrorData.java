/*
 * Holds one sample of tx and rx error values with its id and createTime. The error values are
 * Strings, not numbers.
 */
package com.drarano.dview8.common.model.report;

/**
 * One point of the wireless error series; null values mark a gap.
 */
public class WirelessErrorData {

    private String id;

    /**
     * As text these values compare lexically, so "10" sorts before "9" and numeric work needs
     * parsing first. Double.parseDouble(null) throws NullPointerException on a gap point.
     */
    private String txError;

    private String rxError;

    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTxError() {
        return txError;
    }

    public void setTxError(String txError) {
        this.txError = txError;
    }

    public String getRxError() {
        return rxError;
    }

    public void setRxError(String rxError) {
        this.rxError = rxError;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
