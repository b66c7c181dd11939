/*
 * Implements every callback of CpsSdkListener as a debug log line under the tag SWEmptyCpsSdkImp
 * and nothing more, so it can be used wherever a listener is required while no SDK work is done.
 * It keeps no fields and no state, so its methods can be called in any order and any number of
 * times.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;

public class SWEmptyCpsSdkImp implements CpsSdkListener {
    @Override
    public void pay(Context context, final SWPay payParams, String outTradeNoSW, String price, String payTime) {
        // Only pay, createOrder and the three role methods read their arguments: each calls
        // toString() on the object, so a null payParams here throws NullPointerException, while
        // outTradeNoSW, price and payTime are not logged.
        Log.d("SWEmptyCpsSdkImp", "pay: " + payParams.toString());
    }

    @Override
    public void init(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "init: ");
    }

    @Override
    public void sendRoleLoginData(Activity activity, SWRoleEntity swRoleEntity) {
        // Logs the role through its toString(); a null swRoleEntity throws NullPointerException
        // before anything is logged.
        Log.d("SWEmptyCpsSdkImp", "sendRoleLoginData: " + swRoleEntity.toString());
    }

    @Override
    public void attachBaseContext(Object application, Context base) {
        // Ignores both arguments; application is typed Object, so nothing about its class is
        // checked here.
        Log.d("SWEmptyCpsSdkImp", "Application attachBaseContext: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("SWEmptyCpsSdkImp", "onActivityResult: ");
    }

    @Override
    public void register(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "register: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("SWEmptyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    @Override
    public void createOrder(Context mContext, final SWPay payParams, String outTradeNoSW, String price, String payTime) {
        // Logs under the word order rather than the method name, so search the log for order: to
        // find these calls; a null payParams throws as in pay.
        Log.d("SWEmptyCpsSdkImp", "order: " + payParams.toString());
    }

    @Override
    public void login(Activity mActivity) {
        Log.d("SWEmptyCpsSdkImp", "login: ");
    }

    @Override
    public void onApplicationCreate(Object application) {
        Log.d("SWEmptyCpsSdkImp", "Application onCreate: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWEmptyCpsSdkImp", "onNewIntent: ");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("SWEmptyCpsSdkImp", "onCreate: ");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onStart: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onResume: ");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onPause: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onDestroy: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onStop: ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onRestart: ");
    }

    @Override
    public void sendRoleCreateData(Activity activity, SWRoleEntity swRoleEntity) {
        Log.d("SWEmptyCpsSdkImp", "sendRoleCreateData: " + swRoleEntity.toString());
    }

    @Override
    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity swRoleEntity) {
        Log.d("SWEmptyCpsSdkImp", "sendRoleLevelUpdateData: " + swRoleEntity.toString());
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Only logs; it neither consumes nor forwards the back press, since the method returns
        // nothing to signal either.
        Log.d("SWEmptyCpsSdkImp", "onBackPressed: ");
    }

}
