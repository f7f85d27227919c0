/*
 * Stores one link per document in DView8_CreditNetwork: its own id as _id, a creditId string, a
 * networkId string and an Integer type. Nothing here prevents two documents with the same creditId
 * and networkId.
 */
package com.drarano.dview8.common.model.credit;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 凭据与网络的绑定关系
 */
@Document(collection = "DView8_CreditNetwork")
public class CreditNetwork {

    @Id
    private String id;

    private String creditId;

    private String networkId;

    /**
     * Boxed Integer with no values defined in this class; check for null before unboxing.
     */
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
