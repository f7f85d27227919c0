/*
 * Holds one stored port setting in the DView8_PortGlobalSetting collection: a type string plus a
 * list of PanelRate entries. It has no logic of its own.
 */
package com.drarano.dview8.common.model.template;

import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Global port setting of one type.
 */
@Document(collection = "DView8_PortGlobalSetting")
public class PortGlobalSetting {

    @Id
    private String id;

    private String type;

    /**
     * The getter and setter share the list reference, so a caller that adds to the returned list
     * changes this object. The field is null when absent.
     */
    private List<PanelRate> bandwidths;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PanelRate> getBandwidths() {
        return bandwidths;
    }

    public void setBandwidths(List<PanelRate> bandwidths) {
        this.bandwidths = bandwidths;
    }
}
