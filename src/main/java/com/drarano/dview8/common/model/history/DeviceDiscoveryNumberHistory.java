/*
 * Stores a record in DView8_DeviceDiscoveryNumberHistory that holds only an id and the network id
 * it belongs to. The class declares no count or time field, so the record carries no number by
 * itself.
 */
package com.drarano.dview8.common.model.history;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 网络的设备发现数量历史
 */
@Document(collection = "DView8_DeviceDiscoveryNumberHistory")
public class DeviceDiscoveryNumberHistory {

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
