/*
 * Forwards app lifecycle and conversion events to the BaiduAction class, which is reached only
 * through reflection. initSdk must run first with an Application: it stores that object,
 * initializes the library and records an init message. reportInit sends that message once, on the
 * first registerEvent or flushReport. Registration and payment also send their own AdReportTask
 * through RequestClient, tagged "baidufeed" with codes "1" and "2", while the init report uses
 * "0". Reflective failures are caught and printed rather than thrown.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.http.RequestClient;
import com.alrerix.ysdk.adreport.AdReportTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

//百度
public class SWBaiDuActionSDKReflect implements MarketActionSdk {
    /**
     * Set by initSdk and read by reportInit and reportPayment, both of which need it non-null, so
     * initSdk must have received an Application before either runs.
     */
    private Application application;
    /**
     * One-shot flag that keeps reportInit from sending the init report more than once per
     * instance.
     */
    private boolean reported = false;
    /**
     * Stays empty if initialization throws, in which case the one-time init report carries an
     * empty message.
     */
    private String initMessage = "";

    /**
     * The flag is set before the request is sent, so a failed send is not retried. The method is
     * synchronized so that registerEvent and flushReport racing each other cannot both pass the
     * check.
     */
    private synchronized void reportInit() {
        if (!reported) {
            reported = true;
            RequestClient.requestWithLoading(new AdReportTask(application.getApplicationContext(), "baidufeed", "0",
                    initMessage), null, false);
        }
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK activateApp is called, but do nothing");
        try
        {
            // The call below does run despite the log text: it passes status 1 to
            // BaiduAction.setPrivacyStatus, and any failure, including a missing class, lands in
            // the catch-all below.
            Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");

            Method setPrivacyStatus = baiduActionClass.getDeclaredMethod("setPrivacyStatus", int.class);
            setPrivacyStatus.invoke(null, 1);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserId(String userId) {
        Log.i("xqx-test", "SWBaiDuActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void reportPayment(String total) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK payEvent is called");
        try
        {
            // An empty total or exactly "0" sends nothing, but "0.0" still passes this check. A
            // non-numeric total throws NumberFormatException, which none of the catches below
            // handle, so it reaches the caller.
            if (!TextUtils.isEmpty(total) && !total.equals("0"))
            {
                JSONObject paramsJson = new JSONObject();
                // The amount is scaled by 100 as a double: "12.5" becomes 1250.0. A total of "NaN"
                // makes put throw JSONException, which is caught, so nothing is sent.
                paramsJson.put("purchase_money", Double.parseDouble(total) * 100);
                Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
                Method logAction = baiduActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                logAction.invoke(null, "PURCHASE", paramsJson);

                // The server report is built only after logAction returned without throwing, so a
                // failed library call leaves no "2" report.
                String reportMessage = String.format(" BaiduAction.logAction(ActionType.PURCHASE,actionParam=%s)", paramsJson.toString());
                RequestClient.requestWithLoading(new AdReportTask(application.getApplicationContext(), "baidufeed", "2",
                        reportMessage), null, false);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK startApp is called");
    }

    @Override
    public void registerEvent(Activity activity) {
        // The init report is submitted before the REGISTER action and its own "1" report.
        reportInit();
        try
        {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK registerEvent is called");
            Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method logAction = baiduActionClass.getDeclaredMethod("logAction", String.class);
            logAction.invoke(null, "REGISTER");

            // This uses the activity's application context rather than the stored field, so this
            // report does not depend on initSdk.
            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "baidufeed", "1",
                    "BaiduAction.logAction(ActionType.REGISTER)"), null, false);
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initSdk(Object obj) {
        // Any other argument type is ignored and leaves application null.
        if (obj instanceof Application) {
            application = (Application) obj;
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK init is called");
            try
            {
                String baiDuActionSetID = AppInfo.getBaiduActionSetId(application);
                String baiDuSecretKey = AppInfo.getBaiduSecretKey(application);
                Log.i("SWBaiDuActionSDKReflect", "baiDuActionSetID="+baiDuActionSetID);

                // 初始化
                Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");

                Method logSwitch = baiduActionClass.getDeclaredMethod("setPrintLog", boolean.class);
                logSwitch.invoke(null, true);

                Method method = baiduActionClass.getDeclaredMethod("init", Context.class, long.class, String.class);
                // The action set id must parse as a long to match the long parameter of init. A
                // missing or non-numeric id is caught below and leaves the SDK uninitialized.
                method.invoke(null, application.getApplicationContext(), Long.parseLong(baiDuActionSetID), baiDuSecretKey);

                // These settings are applied only if init above returned normally; an exception
                // from a missing or non-numeric id skips the rest of the block.
                Method activeInterval = baiduActionClass.getDeclaredMethod("setActivateInterval", Context.class, int.class);
                activeInterval.invoke(null, application, 7);

                Method enableClipMethod = baiduActionClass.getDeclaredMethod("enableClip", boolean.class);
                enableClipMethod.invoke(null, false);

                // Assigned last, so it is set only when every call above succeeded; it records the
                // id and key values exactly as read from AppInfo.
                initMessage = String.format(" BaiduAction.init(application,baiDuActionSetID=%s,baiDuSecretKey=%s)", baiDuActionSetID, baiDuSecretKey);
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK onResume is called");
    }

    @Override
    public void flushReport(Activity activity) {
        // Sends the pending init report, then logs a LOGIN action; no AdReportTask is sent for the
        // login itself.
        reportInit();
        try
        {
            Log.i("SWBaiDuActionSDKReflect", "SWBaiDuActionSDK loginEvent is called");
            Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            Method logAction = baiduActionClass.getDeclaredMethod("logAction", String.class);
            logAction.invoke(null, "LOGIN");
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
    }

}
