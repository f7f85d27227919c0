/*
 * Maps one document of the DView8_ClusterInfo collection, pairing a device id with a clusterMatser
 * String under an ObjectId key.
 */
package com.drarano.dview8.common.model.monitor;

import org.bson.types.ObjectId;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Cluster membership of a device
 */
@Document(collection = "DView8_ClusterInfo")
public class ClusterInfo {

    @Id
    private ObjectId id;

    private String deviceId;

    /**
     * The stored key follows this field name, so queries must spell it clusterMatser exactly.
     */
    private String clusterMatser;

    public ObjectId getId() {
        return id;
    }

    public void setId(ObjectId id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClusterMatser() {
        return clusterMatser;
    }

    public void setClusterMatser(String clusterMatser) {
        this.clusterMatser = clusterMatser;
    }
}
