// 替身: 代替 TapTap SDK v4 的 com.taptap.sdk.login.TapTapLogin; 不拉起 TapTap,
// 登录在主线程异步回调替身生成的账号, 之后作为当前账号保留.
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public class TapTapLogin {
    private static TapTapAccount currentAccount;
    private static boolean cancelNext;
    private static String failMessage;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        final boolean cancel = cancelNext;
        final String msg = !TapTapSdk.isInitialized() ? "TapTapSdk 未初始化" : failMessage;
        cancelNext = false;
        failMessage = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (msg != null) {
                    callback.onFail(new TapTapException(msg));
                } else if (cancel) {
                    callback.onCancel();
                } else {
                    currentAccount = new TapTapAccount();
                    callback.onSuccess(currentAccount);
                }
            }
        });
    }

    /** 测试用: 下一次登录像用户取消一样回调 onCancel. */
    public static void cancelNext() {
        cancelNext = true;
    }

    /** 测试用: 下一次登录以 message 回调 onFail. */
    public static void failNext(String message) {
        failMessage = message;
    }

    /** 测试用: 清掉当前账号、cancelNext/failNext 和 TapTapSdk 的初始化. */
    public static void reset() {
        TapTapSdk.reset();
        currentAccount = null;
        cancelNext = false;
        failMessage = null;
    }
}
