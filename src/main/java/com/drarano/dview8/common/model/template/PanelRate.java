/*
 * Describes one port rate on a panel as an id, status, rate text, numeric value and color. It has
 * no @Document, so it is a plain value object without a collection of its own.
 */
package com.drarano.dview8.common.model.template;

/**
 * 面板端口速率
 */
public class PanelRate {

    private String id;

    private String status;

    private String rate;

    private Long value;

    private String color;

    /**
     * Leaves every field null, so the object can be built empty and filled through the setters.
     */
    public PanelRate() {
    }

    /**
     * Sets all five fields in the order they are declared. Four of the five arguments are Strings,
     * so a swapped pair still compiles and is stored as given.
     */
    public PanelRate(String id, String status, String rate, Long value, String color) {
        this.id = id;
        this.status = status;
        this.rate = rate;
        this.value = value;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
