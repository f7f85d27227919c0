/*
 * Holds one SNMP trap template stored in the DView8_TrapTemplate collection. It keeps the trap
 * OID, version, generic type and event type as strings, plus a name, description and built-in
 * flag. No parsing or checks happen here, so every value is stored exactly as given.
 */
package com.drarano.dview8.common.model.template;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Trap template.
 */
@Document(collection = "DView8_TrapTemplate")
public class TrapTemplate {

    /**
     * Spring Data MongoDB maps id to _id, and a null id at save time makes the store generate one.
     */
    @Id
    private String id;

    private String name;

    private String description;

    private String trapOid;

    /**
     * The version is kept as text rather than a number or enum, so any comparison against it must
     * match the exact stored string.
     */
    private String snmpTrapVersion;

    private String genericType;

    private String eventType;

    /**
     * This flag is null when absent, which is distinct from false, so readers must check for null
     * before unboxing.
     */
    private Boolean isBuiltIn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTrapOid() {
        return trapOid;
    }

    public void setTrapOid(String trapOid) {
        this.trapOid = trapOid;
    }

    public String getSnmpTrapVersion() {
        return snmpTrapVersion;
    }

    public void setSnmpTrapVersion(String snmpTrapVersion) {
        this.snmpTrapVersion = snmpTrapVersion;
    }

    public String getGenericType() {
        return genericType;
    }

    public void setGenericType(String genericType) {
        this.genericType = genericType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Boolean getIsBuiltIn() {
        return isBuiltIn;
    }

    public void setIsBuiltIn(Boolean isBuiltIn) {
        this.isBuiltIn = isBuiltIn;
    }
}
