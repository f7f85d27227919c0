/*
 * Records one default map entry in the DView8_TopoDefaultMap collection, pairing a document id
 * with a networkId string and nothing else. Both values are stored exactly as set.
 */
package com.drarano.dview8.common.model.topology;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Default topology map of a network.
 */
@Document(collection = "DView8_TopoDefaultMap")
public class TopoDefaultMap {

    @Id
    private String id;

    private String networkId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
}
