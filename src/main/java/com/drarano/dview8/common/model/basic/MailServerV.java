/*
 * Stores in DView8_MailServerV a document with mailServerId as _id, plus serverName and orgId, the
 * same field names MailServer uses. The two classes share no type, so values moved between them
 * must be copied field by field.
 */
package com.drarano.dview8.common.model.basic;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 邮件服务器设置（旧版）
 */
@Document(collection = "DView8_MailServerV")
public class MailServerV {

    @Id
    private String mailServerId;

    private String serverName;

    private String orgId;

    public String getMailServerId() {
        return mailServerId;
    }

    public void setMailServerId(String mailServerId) {
        this.mailServerId = mailServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
