/*
 * Five data kinds with no extra fields; each constant is identified only by its name.
 */
package com.drarano.dview8.common.enums;

/**
 * description: 探针按类型分别记录版本的数据类别
 */
public enum DataTypeEnum {

    DEVICE,

    MONITOR,

    TEMPLATE,

    CREDIT,

    ALARM_SETTING
}
