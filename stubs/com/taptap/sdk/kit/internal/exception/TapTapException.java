// 替身: 代替 TapTap SDK v4 的 com.taptap.sdk.kit.internal.exception.TapTapException.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
