/*
 * Pairs a category id with an on/off flag and an interval. It carries no @Document or @Id, so it
 * is not mapped to a collection of its own.
 */
package com.drarano.dview8.common.model.monitor;

/**
 * description: 设备通用指标设置
 */
public class GeneralMonitorSetting {

    private String categoryId;

    /**
     * Boxed Boolean, so null is a third state besides true and false.
     */
    private Boolean isOpen;

    private Integer interval;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }
}
