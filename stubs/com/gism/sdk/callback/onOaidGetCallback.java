// 替身: 代替 UC 汇川转化 SDK 的 com.gism.sdk.callback.onOaidGetCallback (OAID 回调).
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
