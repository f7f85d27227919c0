package com.drarano.dview8.common.enums;

/**
 * description: 用户操作的对象类型
 */
public enum OperObjectTypeEnum {
}
