/*
 * Maps to DView8_MailAddress a document whose only field is mailId, stored as _id, so the id is
 * the whole record.
 */
package com.drarano.dview8.common.model.basic;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 邮件地址
 */
@Document(collection = "DView8_MailAddress")
public class MailAddress {

    @Id
    private String mailId;

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }
}
