/*
 * Maps three migration states to the stored codes 0, 1 and 2. getValue returns them as a boxed
 * Integer.
 */
package com.drarano.dview8.common.enums;

/**
 * description: 数据迁移状态及存储的状态码
 */
public enum MigrationStatusEnum {

    NOT_START(0),

    RUN(1),

    Failure(2);

    private final Integer value;

    MigrationStatusEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
