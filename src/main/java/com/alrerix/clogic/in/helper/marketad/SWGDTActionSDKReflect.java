/*
 * Bridges app events to the GDTAction class, which it looks up by reflection on each call, and
 * mirrors some of them to the reporting server as AdReportTask requests tagged "tencent". initSdk
 * stores any Context it is given and calls GDTAction.init with the action set id and key read from
 * AppInfo. reportInit and reportPayment later use that stored context, so initSdk must run before
 * either. The init message is sent once, by whichever of registerEvent or flushReport runs first.
 * Reflective errors are caught and printed, never rethrown.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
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

/**
 * 腾讯投放代码接入
 *
 */

public class SWGDTActionSDKReflect implements MarketActionSdk {

    /**
     * Makes reportInit send at most once; it is set before the request, so a failed send is not
     * repeated.
     */
    private boolean reported = false;
    /**
     * Holds whatever Context was passed to initSdk; only its application context is used when
     * sending reports.
     */
    private Context context;
    /**
     * Filled in only after GDTAction.init returns normally; otherwise the init report carries an
     * empty string.
     */
    private String initMessage = "";

    /**
     * Synchronized so that concurrent registerEvent and flushReport calls cannot both pass the
     * check and send twice.
     */
    private synchronized void reportInit()
    {
        if (!reported)
        {
            reported = true;
            RequestClient.requestWithLoading(new AdReportTask(context.getApplicationContext(), "tencent", "0", initMessage), null, false);
        }
    }

    @Override
    public void activateApp(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void setUserId(String userId) {
        // Although the log says nothing happens, the user id is passed on unchanged to
        // GDTAction.setUserUniqueId.
        try{
            Log.i("xqx-test", "SWGDTActionSDK setUserUniqueID is called, but It do nothing");
            Class<?> GDTActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method setUserUniqueId = GDTActionClass.getDeclaredMethod("setUserUniqueId", String.class);
            setUserUniqueId.invoke(null, userId);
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
    public void reportPayment(String total) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK payEvent is called");
        try
        {
            // Skips an empty total or exactly "0". Any other string is parsed, and a non-numeric
            // one throws NumberFormatException out of this method because no catch handles it.
            if (!TextUtils.isEmpty(total) && !total.equals("0"))
            {
                JSONObject paramsJson = new JSONObject();
                // Stored under "value" as the total times 100, so "12.5" gives 1250.0.
                paramsJson.put("value", Double.parseDouble(total) * 100);
                Class<?> GDTActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method logAction = GDTActionClass.getDeclaredMethod("logAction", String.class, JSONObject.class);
                logAction.invoke(null, "PURCHASE", paramsJson);

                String reportMessage = String.format(" GDTAction.logAction(ActionType.PURCHASE,actionParam=%s)", paramsJson.toString());
                RequestClient.requestWithLoading(new AdReportTask(context.getApplicationContext(), "tencent", "2", reportMessage), null, false);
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
        try
        {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK startApp is called");
            Class<?> GDTActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = GDTActionClass.getDeclaredMethod("logAction", String.class);
            // Logs a START_APP action on every call; nothing is sent to the reporting server.
            logAction.invoke(null, "START_APP");
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void registerEvent(Activity activity) {
        // The init report is submitted ahead of the REGISTER action and its "1" report.
        reportInit();
        try
        {
            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK registerEvent is called");
            Class<?> GDTActionClass = Class.forName("com.qq.gdt.action.GDTAction");
            Method logAction = GDTActionClass.getDeclaredMethod("logAction", String.class);
            logAction.invoke(null, "REGISTER");

            // Built from the activity's context, so this report does not read the stored context
            // field.
            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "tencent", "1", "GDTAction.logAction(ActionType.REGISTER)"), null, false);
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
        // Accepts any Context, not only an Application; any other type is ignored and leaves
        // context null.
        if (obj instanceof Context) {
            context = (Context) obj;

            Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK init is called");
            try
            {
                String gdtUserActionSetID = AppInfo.getGdtUserActionSetId(context);
                String gdtAppSecretKey = AppInfo.getGdtAppSecretKey(context);
                Log.i("SWGDTActionSDKReflect", "gdtUserActionSetID="+gdtUserActionSetID);

                // 初始化
                Class<?> GDTActionClass = Class.forName("com.qq.gdt.action.GDTAction");
                Method method = GDTActionClass.getDeclaredMethod("init", Context.class, String.class, String.class);
                // Both values from AppInfo are passed through as strings, with no parsing or
                // checks.
                method.invoke(null, context.getApplicationContext(), gdtUserActionSetID, gdtAppSecretKey);

                initMessage = String.format(" GDTAction.init(context,gdtUserActionSetID=%s,gdtAppSecretKey=%s)", gdtUserActionSetID, gdtAppSecretKey);
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWGDTActionSDKReflect", "SWGDTActionSDK onResume is called");
    }

    @Override
    public void flushReport(Activity activity) {
        // Only sends the pending init report; no GDTAction call is made here.
        reportInit();
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
    }

}
