/*
 * Receives the outcome of a one-key login: a token or fallback.
 */
package com.alrerix.ysdk.onekey;

public interface LoginCallback {
    public void onSuccess(String token);
    public void onFallback();
}
