/*
 * Stores in DView8_TrapOID an OID with its description and the list of TrapBindingVariable entries
 * embedded in the same document. The type string is free text, and no enum restricts it.
 */
package com.drarano.dview8.common.model.mib;

import java.util.Date;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Trap or binding variable OID with its readable description.
 */
@Document(collection = "DView8_TrapOID")
public class TrapOID {

    @Id
    private String id;

    private String oid;

    private String type;

    private String description;

    /**
     * getBindingVariables returns the live list. Adding to it and saving rewrites the whole
     * embedded array, and a null list is left out of the stored document.
     */
    private List<TrapBindingVariable> bindingVariables;

    /**
     * Only its own setter changes updateTime, so editing the description or the bindings leaves it
     * unchanged unless the caller updates it.
     */
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<TrapBindingVariable> getBindingVariables() {
        return bindingVariables;
    }

    public void setBindingVariables(List<TrapBindingVariable> bindingVariables) {
        this.bindingVariables = bindingVariables;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
