/*
 * Maps one hour-level status row of a core server to the DView8_ServerStatus_Hour collection, tied
 * to its server by serverId.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 核心服务器状态（Hour 粒度）
 */
@Document(collection = "DView8_ServerStatus_Hour")
public class ServerStatusHour {

    @Id
    private String id;

    private String serverId;

    private Date createTime;

    /**
     * A Long stored next to createTime; the class links the two in no way, so whoever fills the
     * row keeps them matching.
     */
    private Long crateTimeStamp;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getCrateTimeStamp() {
        return crateTimeStamp;
    }

    public void setCrateTimeStamp(Long crateTimeStamp) {
        this.crateTimeStamp = crateTimeStamp;
    }
}
