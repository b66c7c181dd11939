/*
 * Immutable pair of an int code and a message, both set once in the constructor. toString renders
 * both, for example SWError{code=1, message='x'}.
 */
package com.alrerix.sdk.entity;

/**
 * 返回给游戏的错误信息.
 */
public class SWError {
    private final int code;
    private final String message;

    public SWError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SWError{code=" + code + ", message='" + message + "'}";
    }
}
