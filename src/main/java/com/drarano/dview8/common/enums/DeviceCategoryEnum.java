/*
 * Maps each category constant to a display string through getValue. Other is the only constant,
 * and its value equals its name.
 */
package com.drarano.dview8.common.enums;

/**
 * description: 设备类别
 */
public enum DeviceCategoryEnum {

    /**
     * 其他类别：五个具名类别（Switch、Unified Switch、Wireless Controller、Host、AP）之外的设备
     */
    Other("Other");

    private final String value;

    DeviceCategoryEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
