/*
 * Holds the error-category enum carried by ServiceException; its one tag is INVALID_VALUE.
 */
package com.drarano.dview8.common.core.exception;

/**
 * description: 错误定义，ErrorTag 为错误类别
 */
public class DViewError {

    public enum ErrorTag {
        INVALID_VALUE
    }
}
