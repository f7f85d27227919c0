/*
 * Maps an AP entry of a switch onto the DView8_ManagedValidAP collection with only a String _id
 * and switchId. Unlike the other managed-AP classes, it has no apId field.
 */
package com.drarano.dview8.common.model.monitor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * description: 交换机控管的有效AP
 */
@Document(collection = "DView8_ManagedValidAP")
public class ManagedValidAP {

    @Id
    private String id;

    private String switchId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSwitchId() {
        return switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }
}
