/*
 * All four values are plain strings, so typed values must already be text when they are set.
 * Having no @Document, this class is stored only as an element of lists such as
 * TrapOID.bindingVariables.
 */
package com.drarano.dview8.common.model.mib;

/**
 * Binding variable of a trap: OID and value, with their readable descriptions.
 */
public class TrapBindingVariable {

    private String oid;

    private String value;

    /**
     * oidDescription and valueDescription may each be null independently of oid and value.
     */
    private String oidDescription;

    private String valueDescription;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOidDescription() {
        return oidDescription;
    }

    public void setOidDescription(String oidDescription) {
        this.oidDescription = oidDescription;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }
}
