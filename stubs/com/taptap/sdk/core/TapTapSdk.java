// 替身: 代替 TapTap SDK v4 的 com.taptap.sdk.core.TapTapSdk, 只记下初始化的参数.
package com.taptap.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class TapTapSdk {
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
        if (sdkOptions.enableLog) {
            Log.d("TapTapSdk", "init clientId = " + sdkOptions.clientId + ", region = " + sdkOptions.region);
        }
    }

    /** clientId 和 clientToken 都不为空才算初始化过. */
    public static boolean isInitialized() {
        return options != null && !TextUtils.isEmpty(options.clientId) && !TextUtils.isEmpty(options.clientToken);
    }

    /** 清掉初始化, 由 TapTapLogin.reset 调用. */
    public static void reset() {
        options = null;
    }
}
