/*
 * A MongoDB document for one verification code: who receives it, of what type, when it expires and
 * whether it has been used. The fields are plain bean properties with no checks, so any expiry or
 * single-use rule has to be applied by the code that reads them.
 */
package com.drarano.dview8.common.model.user;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 验证码
 */
@Document(collection = "DView8_VerificationCode")
public class VerificationCode {

    @Id
    private String id;

    private String receive;

    private Integer type;

    private Date expirationTime;

    /**
     * A Boolean, so null is possible and is distinct from false.
     */
    private Boolean isUse;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public Boolean getIsUse() {
        return isUse;
    }

    public void setIsUse(Boolean isUse) {
        this.isUse = isUse;
    }
}
