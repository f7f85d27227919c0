/*
 * Maps a saved CLI connection to DView8_CliConnection, holding only its id and the id of the user
 * who owns it.
 */
package com.drarano.dview8.common.model.maintenance;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * CLI 连接：用户保存的设备命令行连接
 */
@Document(collection = "DView8_CliConnection")
public class CliConnection {

    @Id
    private String cliId;

    private String userId;

    public String getCliId() {
        return cliId;
    }

    public void setCliId(String cliId) {
        this.cliId = cliId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
