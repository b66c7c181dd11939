/*
 * Two outcomes: a typed result on success, or an SWError on failure.
 */
package com.alrerix.sdk.callback;

import com.alrerix.sdk.entity.SWError;

/**
 * 游戏侧回调.
 */
public interface SWCallback<T> {

    void onSuccess(T result);

    void onFail(SWError error);
}
