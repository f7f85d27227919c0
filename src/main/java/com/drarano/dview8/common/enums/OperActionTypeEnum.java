package com.drarano.dview8.common.enums;

/**
 * description: 用户操作的动作类型
 */
public enum OperActionTypeEnum {
}
