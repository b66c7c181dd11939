// 替身: 代替创亿 CPS SDK 的 com.cy.cpssdk.CyCpsSdk; 不连服务器, 把收到的调用记进 events,
// 上报经 listener 同步回结果: 未 appCreate, openId 或订单号为空, 或 refuseNext 时回 code 1.
package com.cy.cpssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cy.cpssdk.bean.CyCpsSdkGameLogBean;
import com.cy.cpssdk.bean.CyCpsSdkPayLogBean;
import com.cy.cpssdk.bean.HttpResBean;
import com.cy.cpssdk.utils.CyCpsSdkCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class CyCpsSdk {
    /** 收到的每个调用, 如 "payLog orderId=..., ...", 测试可读. */
    public static final List<String> events = new ArrayList<>();
    private static Context appContext;
    private static String refuseMsg;

    /** 测试钩子: 下一次上报回 code 1 和这条消息. */
    public static void refuseNext(String msg) {
        refuseMsg = msg;
    }

    public static void reset() {
        events.clear();
        appContext = null;
        refuseMsg = null;
    }

    public static void appCreate(Context context) {
        appContext = context;
        events.add("appCreate");
    }

    public static void activityCreate(Activity activity) {
        events.add("activityCreate");
    }

    public static void onStart(Activity activity) {
        events.add("onStart");
    }

    public static void onRestart(Activity activity) {
        events.add("onRestart");
    }

    public static void onResume(Activity activity) {
        events.add("onResume");
    }

    public static void onPause(Activity activity) {
        events.add("onPause");
    }

    public static void onStop(Activity activity) {
        events.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        events.add("onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        events.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        events.add("onNewIntent");
    }

    public static void loginLog(String openId, CyCpsSdkCallbackListener listener) {
        send("loginLog openId=" + openId, check(openId, "-"), listener);
    }

    public static void gameLog(CyCpsSdkGameLogBean bean, CyCpsSdkCallbackListener listener) {
        send("gameLog " + bean, check(bean.getOpenId(), "-"), listener);
    }

    public static void orderLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        send("orderLog " + bean, check(bean.getOpenId(), bean.getOrderId()), listener);
    }

    public static void payLog(CyCpsSdkPayLogBean bean, CyCpsSdkCallbackListener listener) {
        send("payLog " + bean, check(bean.getOpenId(), bean.getOrderId()), listener);
    }

    /** 返回拒绝的原因, 接受时为 null. */
    private static String check(String openId, String orderId) {
        String msg = refuseMsg;
        refuseMsg = null;
        if (msg == null && appContext == null) {
            msg = "SDK未初始化";
        } else if (msg == null && (TextUtils.isEmpty(openId) || TextUtils.isEmpty(orderId))) {
            msg = "参数缺失";
        }
        return msg;
    }

    private static void send(String event, String refused, CyCpsSdkCallbackListener listener) {
        events.add(event);
        if (listener != null) {
            listener.onResult(refused == null ? new HttpResBean(0, "success") : new HttpResBean(1, refused));
        }
    }
}
