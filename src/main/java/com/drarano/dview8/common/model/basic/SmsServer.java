/*
 * Maps to DView8_SmsServer a document whose only field is smsServerId, stored as _id.
 */
package com.drarano.dview8.common.model.basic;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 短信服务器设置
 */
@Document(collection = "DView8_SmsServer")
public class SmsServer {

    @Id
    private String smsServerId;

    public String getSmsServerId() {
        return smsServerId;
    }

    public void setSmsServerId(String smsServerId) {
        this.smsServerId = smsServerId;
    }
}
