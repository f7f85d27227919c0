/*
 * Lists four license types, each holding a string value identical to its constant name, which
 * getValue returns.
 */
package com.drarano.dview8.common.model.system;

/**
 * description: 授权类型及其在激活数据中的名称
 */
public enum LicenseTypeEnum {

    Trial("Trial"),

    Standard("Standard"),

    Enterprise("Enterprise"),

    ServiceProvider("ServiceProvider");

    private final String value;

    LicenseTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
