/*
 * An unchecked exception that pairs a plain message, passed up to RuntimeException, with a
 * category tag and a message key plus arguments for a localized text. Handlers read these three
 * extra fields through the getters.
 */
package com.drarano.dview8.common.core.exception;

/**
 * description: 业务异常，带错误类别、国际化消息键及其参数
 */
public class ServiceException extends RuntimeException {

    private final DViewError.ErrorTag errorTag;

    private final String messageKey;

    /**
     * Stored as passed, not copied, so the caller's array and the array this getter returns are
     * the same object.
     */
    private final Object[] messageArgs;

    public ServiceException(DViewError.ErrorTag errorTag, String message, String messageKey, Object[] messageArgs) {
        super(message);
        this.errorTag = errorTag;
        this.messageKey = messageKey;
        this.messageArgs = messageArgs;
    }

    public DViewError.ErrorTag getErrorTag() {
        return errorTag;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getMessageArgs() {
        return messageArgs;
    }
}
