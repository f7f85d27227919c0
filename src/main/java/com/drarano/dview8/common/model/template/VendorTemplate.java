/*
 * Holds one vendor template in the DView8_VendorTemplate collection: a vendor name paired with an
 * oid string and a built-in flag. It has no logic of its own.
 */
package com.drarano.dview8.common.model.template;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Vendor template.
 */
@Document(collection = "DView8_VendorTemplate")
public class VendorTemplate {

    /**
     * Spring Data MongoDB stores vendorTemId as the document's _id, so it is the key for lookups
     * by id and must be unique.
     */
    @Id
    private String vendorTemId;

    private String vendorName;

    private String oid;

    private Boolean isBuiltIn;

    public String getVendorTemId() {
        return vendorTemId;
    }

    public void setVendorTemId(String vendorTemId) {
        this.vendorTemId = vendorTemId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }
}
