/*
 * Defines the one contract that the in-house SDK and each channel SDK implement, so the dispatcher
 * can call any of them the same way. Asynchronous results come back through ICallback, with
 * onPositive for success and a Bundle for failure. The on* methods follow the host Activity's
 * lifecycle, activity result and permission result hooks one to one. The permission flag pair lets
 * the caller decide, before init, whether init first asks for permissions.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;

/**
 * 自有 SDK 与渠道 SDK 的共同接口, 由 {@link SdkDispatcher} 调度.
 */
public interface ISdk {

    void init(Activity activity, ICallback<Void> callback);

    void h5Init(Activity activity, ICallback<Bundle> callback);

    void login(Activity activity, ICallback<SWUser> callback);

    void logout(Context context, ICallback<Void> callback);

    void setLogoutCallback(Context context, ICallback<Void> callback);

    /**
     * There is no callback parameter here; in AlreRix, a failure reaches ActivationManager's pay
     * callback instead.
     */
    void pay(Activity activity, SWPay swPay);

    void sendRole(Activity activity, SWRole swRole);

    void exit(Activity activity);

    boolean hasExitGameDialog(Activity activity);

    void openUserCenter(Activity activity);

    void openCustomerService(Activity activity);

    void getRealNameInfo(Activity activity, ICallback<Bundle> callback);

    boolean needRequirePermission();

    void setNeedRequirePermission(boolean needRequirePermission);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
