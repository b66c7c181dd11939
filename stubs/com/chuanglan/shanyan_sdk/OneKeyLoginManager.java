// 替身: 代替创蓝闪验 SDK 的 com.chuanglan.shanyan_sdk.OneKeyLoginManager; 不连运营商,
// 各步结果都在主线程异步回调, 一键登录回调替身自己生成的 token.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.UUID;

public class OneKeyLoginManager {
    private static OneKeyLoginManager instance;
    private static int failCode;
    private String appId;
    private boolean debug;

    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** appId 为空时初始化失败; 成功码 1022. */
    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        final int code = next(1022);
        post(new Runnable() {
            public void run() {
                listener.getInitStatus(code, code == 1022 ? "初始化成功" : "初始化失败");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final int code = next(1022);
        post(new Runnable() {
            public void run() {
                listener.getPhoneInfoStatus(code, code == 1022 ? "预取号成功" : "预取号失败");
            }
        });
    }

    /** 替身不画授权页, 配置不用. */
    public void setAuthThemeConfig(ShanYanUIConfig config, ShanYanUIConfig landscapeConfig) {
    }

    /** 先回调授权页已拉起 (1000), 再像用户点了登录按钮一样回调 {"token": ...}. */
    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final int code = next(1000);
        post(new Runnable() {
            public void run() {
                openListener.getOpenLoginAuthStatus(code, code == 1000 ? "拉起授权页成功" : "拉起授权页失败");
                if (code == 1000) {
                    loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + UUID.randomUUID() + "\"}");
                }
            }
        });
    }

    /** 未初始化 (appId 为空) 给 -1; failNext 设的码优先, 只用一次. */
    private int next(int okCode) {
        int code = failCode != 0 ? failCode : TextUtils.isEmpty(appId) ? -1 : okCode;
        failCode = 0;
        if (debug) {
            Log.d("OneKeyLoginManager", "code = " + code);
        }
        return code;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** 测试用: 下一步 (init/getPhoneInfo/openLoginAuth) 以 code 失败. */
    public static void failNext(int code) {
        failCode = code;
    }

    /** 测试用: 丢掉单例 (appId) 和 failNext. */
    public static void reset() {
        instance = null;
        failCode = 0;
    }
}
