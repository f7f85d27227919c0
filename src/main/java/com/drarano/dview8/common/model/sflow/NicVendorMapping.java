/*
 * Pairs a network-card oui string with a company name in a mutable bean. Spring Data MongoDB
 * stores it in the DView8_NicVendorMapping collection, one document per pairing.
 */
package com.drarano.dview8.common.model.sflow;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 网卡 OUI 与厂商的映射
 */
@Document(collection = "DView8_NicVendorMapping")
public class NicVendorMapping {

    /**
     * Becomes the _id field; a null value at insert time lets an id be generated.
     */
    @Id
    private String nicId;

    private String oui;

    private String companyName;

    public String getNicId() {
        return nicId;
    }

    public void setNicId(String nicId) {
        this.nicId = nicId;
    }

    public String getOui() {
        return oui;
    }

    public void setOui(String oui) {
        this.oui = oui;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
