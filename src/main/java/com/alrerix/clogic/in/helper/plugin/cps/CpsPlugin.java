/*
 * Wraps a CPS listener picked once per process and forwards application, login, register, pay,
 * role and Activity lifecycle events to it unchanged. getInstance builds the singleton on its
 * first call from the SW_CPS_SDK meta-data, so SWApplication.context must already be set by then.
 * After that the listener is fixed, and SWEmptyCpsSdkImp is used when none loads, so the
 * forwarding methods never check for null.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.ysdk.common.AppInfo;

/**
 * CPS 插件入口: 按 meta-data SW_CPS_SDK 反射加载 {@link CpsSdkListener} 实现类, 没有配置或加载失败时用空实现.
 */
public class CpsPlugin {

    private static CpsPlugin instance;
    private final CpsSdkListener listener;

    private CpsPlugin(CpsSdkListener listener) {
        this.listener = listener;
    }

    public static synchronized CpsPlugin getInstance() {
        // synchronized together with the null check means only the first caller loads the class. A
        // failed load is not retried later, because the instance with the empty implementation is
        // cached.
        if (instance == null) {
            CpsSdkListener listener = null;
            String clz = AppInfo.getMetaData(SWApplication.context, "SW_CPS_SDK");
            if (!TextUtils.isEmpty(clz)) {
                try {
                    // The class needs a public no-argument constructor. Any failure, including a
                    // class that is not a CpsSdkListener, is logged, and the empty implementation
                    // is used instead.
                    listener = (CpsSdkListener) Class.forName(clz).newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            instance = new CpsPlugin(listener != null ? listener : new SWEmptyCpsSdkImp());
        }
        return instance;
    }

    /**
     * The application arrives as an Object and is passed on as it is, together with the base
     * context.
     */
    public void attachBaseContext(Object application, Context base) {
        listener.attachBaseContext(application, base);
    }

    public void onCreate(Object application) {
        listener.onApplicationCreate(application);
    }

    public void init(Activity activity) {
        listener.init(activity);
    }

    public void login(Activity activity) {
        listener.login(activity);
    }

    /**
     * Reported to the listener as its register event.
     */
    public void reportRegister(Activity activity) {
        listener.register(activity);
    }

    /**
     * The order, trade number, price and pay time are all passed through unchanged; nothing is
     * checked or formatted here.
     */
    public void reportPay(Context context, SWPay pay, String outTradeNo, String price, String payTime) {
        listener.pay(context, pay, outTradeNo, price, payTime);
    }

    public void createRole(Activity activity, SWRoleEntity role) {
        listener.sendRoleCreateData(activity, role);
    }

    public void loginRole(Activity activity, SWRoleEntity role) {
        listener.sendRoleLoginData(activity, role);
    }

    public void updateRoleLevel(Activity activity, SWRoleEntity role) {
        listener.sendRoleLevelUpdateData(activity, role);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        listener.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        listener.onStart(activity);
    }

    public void onResume(Activity activity) {
        listener.onResume(activity);
    }

    public void onPause(Activity activity) {
        listener.onPause(activity);
    }

    public void onStop(Activity activity) {
        listener.onStop(activity);
    }

    public void onRestart(Activity activity) {
        listener.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        listener.onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        listener.onBackPressed(activity);
    }

    public void onNewIntent(Intent intent) {
        listener.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        listener.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
