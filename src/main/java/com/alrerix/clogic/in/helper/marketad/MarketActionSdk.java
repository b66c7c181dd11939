package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;

/**
 * Common contract for ad-attribution adapters. initSdk takes Object, and implementations act only
 * when it is an Application. Callers must invoke initSdk before the other methods.
 */
public interface MarketActionSdk {

    /**
     * 初始化SDK
     * @param app 注意：Application，参考：
     *                 ((Application) application).getApplicationContext() ...
     */
    public void initSdk(Object app);

    /**
     * 刷新上报
     * @param activity
     */
    public void flushReport(Activity activity);

    /**
     * 上报游戏进入行为
     * @param activity
     */
    public void onResume(Activity activity);

    /**
     * 上报离开游戏行为
     * @param activity
     */
    public void onPause(Activity activity);

    /**
     * 激活 SDK
     * @param activity
     */
    public void activateApp(Activity activity);

    /**
     * 开始游戏
     * @param activity
     */
    public void startApp(Activity activity);


    /**
     * 设置用户 ID
     * @param id
     */
    public void setUserId(String id);

    /**
     * 上报服务器该行为
     * @param activity
     */
    public void registerEvent(Activity activity);

    /**
     * 上报服务器该充值信息
     * @param price
     */
    public void reportPayment(String price);

    /**
     * 游戏销毁
     * @param activity
     */
    public void onDestroy(Activity activity);
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
