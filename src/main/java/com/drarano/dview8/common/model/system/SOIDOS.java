/*
 * Pairs a soid string with an os string, one document per pair in the DView8_SOIDOS collection via
 * Spring Data MongoDB.
 */
package com.drarano.dview8.common.model.system;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 设备SOID与操作系统对照
 */
@Document(collection = "DView8_SOIDOS")
public class SOIDOS {

    @Id
    private String id;

    private String soid;

    private String os;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSoid() {
        return soid;
    }

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
