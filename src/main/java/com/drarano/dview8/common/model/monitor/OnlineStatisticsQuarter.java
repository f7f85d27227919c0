/*
 * Spring Data MongoDB entity for the quarter collection named in @Document, holding a network id
 * and a creation time under a pingId key.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 在线统计（季度）: device online counts of a network.
 */
@Document(collection = "DView8_OnlineStatistics_Quarter")
public class OnlineStatisticsQuarter {

    @Id
    private String pingId;

    private String networkId;

    /**
     * A Date stored as a BSON date; the value is null until set.
     */
    private Date createTime;

    public String getPingId() {
        return pingId;
    }

    public void setPingId(String pingId) {
        this.pingId = pingId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
