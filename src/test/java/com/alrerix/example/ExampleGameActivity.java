package com.alrerix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.cbase.SWOutSdk;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例游戏页面: 把生命周期转给 SWOutSdk, 调用 SDK 的接口, 打印每个回调的结果.
 */
public class ExampleGameActivity extends Activity {

    /** 每个回调的结果, 按到达顺序. */
    public static final List<String> results = new ArrayList<>();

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
        results.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SWOutSdk.getInstance().onCreate(this, savedInstanceState);
        SWOutSdk.getInstance().init(this, new SWInitEntity(), ExampleGameActivity.<Void>print("init"));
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
        SWOutSdk.getInstance().onBackPressed(this);
        super.onBackPressed();
    }
}
