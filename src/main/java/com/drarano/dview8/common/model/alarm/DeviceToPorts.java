/*
 * Pairs a device ID with a list of Integer port indexes. It has no @Document, so it is carried
 * inside other objects or results rather than stored as its own collection.
 */
package com.drarano.dview8.common.model.alarm;

import java.util.List;

/**
 * description: 设备及其端口索引
 */
public class DeviceToPorts {

    private String id;

    private List<Integer> ports;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Integer> getPorts() {
        return ports;
    }

    public void setPorts(List<Integer> ports) {
        this.ports = ports;
    }
}
