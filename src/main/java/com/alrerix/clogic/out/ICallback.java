package com.alrerix.clogic.out;

import android.os.Bundle;

/**
 * SDK 内部回调. 失败时的 Bundle 带 "code"、"state"、"errorMessage".
 */
public interface ICallback<T> {

    void onPositive(T obj);

    void onNegative(Bundle bundle);
}
