/*
 * Holds one RADIUS server setting in the DView8_Radius collection, recording its stored id and the
 * orgId string it belongs to.
 */
package com.drarano.dview8.common.model.user;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: RADIUS 服务器设置
 */
@Document(collection = "DView8_Radius")
public class Radius {

    @Id
    private String id;

    private String orgId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
