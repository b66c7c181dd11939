/*
 * Acts as the game's side of the SDK: the public action methods fill entities with fixed sample
 * values and call the SWOutSdk singleton, and each Activity lifecycle, intent, result and
 * permission callback is passed on to that same singleton. Every SDK call that takes a callback
 * gets one from print, so its outcome becomes a labelled line in the static results list.
 * ExampleRun drives these methods and reads results. init is started from onCreate, so the action
 * methods expect the activity to have been created first.
 */
package com.alrerix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例游戏页面: 把生命周期转给 SWOutSdk, 调用 SDK 的接口, 打印每个回调的结果.
 */
public class ExampleGameActivity extends Activity {

    /** 每个回调的结果, 按到达顺序. */
    public static final List<String> results = new ArrayList<>();

    /**
     * Builds the callback for one SDK call; the label goes in front of the outcome so lines in
     * results can be told apart, e.g. a failed payment becomes "pay 失败: " followed by the error's
     * string form. T only matches the call's result type; both branches just turn the value into
     * text.
     */
    public static <T> SWCallback<T> print(final String call) {
        return new SWCallback<T>() {
            @Override
            public void onSuccess(T result) {
                report(call + " 成功: " + result);
            }

            @Override
            public void onFail(SWError error) {
                report(call + " 失败: " + error);
            }
        };
    }

    private static void report(String line) {
        System.out.println("[示例游戏] " + line);
        // results is static, so it gathers lines from every instance of this activity; nothing in
        // this code clears it.
        results.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded before init, so the SDK has received onCreate for this activity by the time
        // init is issued.
        SWOutSdk.getInstance().onCreate(this, savedInstanceState);
        // init gets a new, empty SWInitEntity; its callback line is the first entry ExampleRun
        // waits for.
        SWOutSdk.getInstance().init(this, new SWInitEntity(), ExampleGameActivity.<Void>print("init"));
    }

    /** 游戏的按钮: 登录. */
    public void login() {
        // Registered again on every login call, so a logout started by the SDK shows up as
        // "logoutListener", apart from the game's own "logout" call.
        SWOutSdk.getInstance().setLogoutListener(this, ExampleGameActivity.<Void>print("logoutListener"));
        SWOutSdk.getInstance().login(this, ExampleGameActivity.<ResponseLoginData>print("login"));
    }

    /** 进入游戏后上报角色: 创建, 登录, 升级. */
    public void reportRole(String level) {
        SWRoleEntity role = new SWRoleEntity();
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel(level);
        role.setVipLevel("0");
        // Creation time in whole seconds: milliseconds divided by 1000 with the remainder dropped,
        // e.g. 5999 ms gives "5".
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        // The same role object is sent three times, in create, login, level-update order; these
        // calls take no callback, so nothing about them reaches results.
        SWOutSdk.getInstance().sendRoleCreateData(this, role);
        SWOutSdk.getInstance().sendRoleLoginData(this, role);
        SWOutSdk.getInstance().sendRoleLevelUpdateData(this, role);
    }

    /** 购买商品. */
    public void pay(String productId) {
        SWPayEntity entity = new SWPayEntity();
        entity.setProductId(productId);
        entity.setProductName("礼包");
        entity.setRoleId("r1");
        entity.setRoleName("剑客");
        entity.setServerId("s1");
        entity.setServerName("一区");
        // The order number comes from the current milliseconds, so two pay calls in the same
        // millisecond send the same value.
        entity.setGamecno("game-" + System.currentTimeMillis());
        SWOutSdk.getInstance().pay(this, entity, ExampleGameActivity.<String>print("pay"));
    }

    public void logout() {
        SWOutSdk.getInstance().logOut(this, ExampleGameActivity.<Void>print("logout"));
    }

    /** 返回键: SDK 有退出对话框时交给它. */
    public void exitGame() {
        // Without an SDK exit dialog this method does nothing.
        if (SWOutSdk.getInstance().hasExitGameDialog(this)) {
            SWOutSdk.getInstance().showExitGameDialog(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SWOutSdk.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SWOutSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // Calls that stop the activity (pause, stop, destroy) reach the SDK before super; calls
        // that start it reach the SDK after super.
        SWOutSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SWOutSdk.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SWOutSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        SWOutSdk.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SWOutSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SWOutSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SWOutSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super still runs after the SDK has seen the key, so the default back handling, which
        // finishes the activity, happens whatever the SDK does.
        SWOutSdk.getInstance().onBackPressed(this);
        super.onBackPressed();
    }
}
