package com.baidu.homework.common.net;

/**
 * What an ErrorListener gets when a request fails: the ErrorCode, and the cause when the failure
 * came from the transport.
 */
public class NetError extends Exception {
    private final ErrorCode errorCode;

    public NetError(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public NetError(ErrorCode errorCode, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "NetError{" + errorCode + ", " + getMessage() + "}";
    }
}
