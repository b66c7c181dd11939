/*
 * The contract a platform integration fulfils: setup and init, forwarding of Activity lifecycle,
 * intent, result and permission callbacks, and the game-facing calls for login, account and share
 * info, role reporting, payment, exit, toolbar and user center. Asynchronous results come back
 * through ICallback, typed per call: Void for the init calls, SWUser for login, and Bundle for
 * account and share info.
 */
package com.alrerix.package_.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;

public interface PlatformApi {
    void setup(Activity activity);

    boolean isSupported();

    void onNewIntent(Intent intent);

    /**
     * One init takes a Context and the other an Activity, so an implementation can start before
     * any Activity exists.
     */
    void initSdkWithContext(Context context, ICallback<Void> callback);

    void initSdk(Activity activity, ICallback<Void> callback);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void getAccountInfo(Activity activity, ICallback<Bundle> listener);

    void login(Activity activity, ICallback<SWUser> callback);

    /**
     * The parameter is named BOkRole but its type is SWRole.
     */
    void submitRoleInfo(Activity activity, SWRole BOkRole);

    void exit(Activity activity);

    /**
     * Lets callers ask before calling exit whether the platform handles exit itself.
     */
    boolean isExitSupported(Activity activity);

    void pay(Activity activity, SWPay BOkPay);

    void initAd(Context context, ICallback<Void> callback);

    void showToolbar(Activity activity);

    void showUserCenter(Activity activity);

    void getShareInfo(Activity context, ICallback<Bundle> callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setDebugMode(boolean isDebug);
}
