/*
 * Describes one widget inside a UserDashboard. It carries no @Document mapping of its own, so it
 * is read and written only as an element of the owning dashboard's embedded list. Every field is a
 * plain value reached through a getter and setter, and nothing in the class validates these values
 * or ties them to one another.
 */
package com.drarano.dview8.common.model.monitor;

import java.util.List;

/**
 * 用户仪表板中的节点（部件）
 */
public class UserDashboardNode {

    /**
     * A plain string field. Because the class is not a mapped document, nothing here makes this
     * value unique among the nodes of one dashboard.
     */
    private String id;

    private String name;

    private String description;

    private String type;

    private String chart;

    private String style;

    private String time;

    private String port;

    private String url;

    private String indexType;

    /**
     * The four list fields are kept by reference: each getter returns the very list that was set,
     * so a caller that modifies it changes this node in place.
     */
    private List<String> colors;

    private List<String> deviceCategorys;

    private List<String> devices;

    private List<String> values;

    /**
     * A boxed Boolean, so an unset value stays null; callers must handle null as well as true and
     * false before unboxing it.
     */
    private Boolean full;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChart() {
        return chart;
    }

    public void setChart(String chart) {
        this.chart = chart;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getDeviceCategorys() {
        return deviceCategorys;
    }

    public void setDeviceCategorys(List<String> deviceCategorys) {
        this.deviceCategorys = deviceCategorys;
    }

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public Boolean getFull() {
        return full;
    }

    public void setFull(Boolean full) {
        this.full = full;
    }
}
