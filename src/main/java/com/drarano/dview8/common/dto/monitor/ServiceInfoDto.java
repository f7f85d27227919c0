/*
 * Query filter for services that matches by a list of IDs and by name, address, port, status and
 * location. Every field is nullable. This includes port, which is an Integer, so an unset
 * criterion reads as null rather than 0.
 */
package com.drarano.dview8.common.dto.monitor;

import java.util.List;

/**
 * description: 服务（核心服务器/探针）查询条件
 */
public class ServiceInfoDto {

    /**
     * A list rather than one ID, so several services can be selected in one query. The reference
     * is stored as given.
     */
    private List<String> ids;

    private String name;

    private String ip;

    private Integer port;

    /**
     * Status is free text here, not an enum or a code.
     */
    private String status;

    private String location;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
