/*
 * Pairs each device status name with an integer code, Offline 0 and Online 1, and converts a name
 * to its code through the static lookup.
 */
package com.drarano.dview8.common.enums;

/**
 * description: 设备状态名称与存储的状态码
 */
public enum DeviceStatusEnum {

    Offline("Offline", 0),

    Online("Online", 1);

    private final String value;

    private final int valueInt;

    DeviceStatusEnum(String value, int valueInt) {
        this.value = value;
        this.valueInt = valueInt;
    }

    /**
     * The stored code of a status name, ignoring case: "online" gives 1. An unknown or null name
     * gives null.
     */
    public static Integer getValueInt(String value) {
        for (DeviceStatusEnum status : values()) {
            // equalsIgnoreCase returns false for a null argument, so a null name falls through the
            // loop to the null result instead of throwing.
            if (status.value.equalsIgnoreCase(value)) {
                return status.valueInt;
            }
        }
        // The boxed return type lets callers tell an unknown name apart from the valid code 0 of
        // Offline.
        return null;
    }
}
