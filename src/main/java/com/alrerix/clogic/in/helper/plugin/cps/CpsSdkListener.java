/*
 * Declares the set of callbacks a pluggable SDK must accept: payment and order creation, account
 * init, login and registration, role reporting, and the Application and Activity lifecycle events
 * forwarded to it. The interface holds no state and sets no call order itself; callers decide when
 * each hook fires.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;

public interface CpsSdkListener {

    /**
     * Takes the same five arguments as createOrder, so one set of payment data can be passed to
     * both.
     */
    void pay(Context context,final SWPay payParams, String outTradeNoSW, String price, String payTime);

    void init(Activity activity);

    void sendRoleLoginData(Activity activity, SWRoleEntity swRoleEntity);

    void attachBaseContext(Object application, Context base);

    void register(Activity activity);

    void createOrder(Context mContext,final SWPay payParams, String outTradeNoSW, String price, String payTime);

    void login(Activity mActivity);

    void onApplicationCreate(Object application);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onNewIntent(Intent intent);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void sendRoleCreateData(Activity activity, SWRoleEntity swRoleEntity);

    void sendRoleLevelUpdateData(Activity activity, SWRoleEntity swRoleEntity);
}
