/*
 * Spring Data MongoDB entity for the hour collection named in @Document. For each network it
 * stores a device count, an online count and an offline count, together with a creation time,
 * keyed by pingId.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 在线统计（小时）: device online counts of a network.
 */
@Document(collection = "DView8_OnlineStatistics_Hour")
public class OnlineStatisticsHour {

    /**
     * Stored as the document's _id.
     */
    @Id
    private String pingId;

    private String networkId;

    /**
     * The three Integer counts are separate fields, and no code here ties deviceCount to
     * onlineCount plus offlineCount. A writer must therefore set each one, and a count that was
     * never set reads back as null.
     */
    private Integer deviceCount;

    private Integer onlineCount;

    private Integer offlineCount;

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

    public Integer getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(Integer deviceCount) {
        this.deviceCount = deviceCount;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(Integer onlineCount) {
        this.onlineCount = onlineCount;
    }

    public Integer getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(Integer offlineCount) {
        this.offlineCount = offlineCount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
