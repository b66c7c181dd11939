/*
 * Adapts the MarketActionSdk calls to an attribution library that is reached only through
 * reflection, so the app still runs when the com.bytedance classes are absent. Each call looks up
 * its class and method by name, and checked reflection failures are printed and swallowed. initSdk
 * builds and applies an InitConfig, connects BDConvert to the AppLog instance, and registers a
 * dynamic-proxy OAID observer that fills oaid. initSdk, activateApp and startApp build up
 * eventLog. reportOnce sends eventLog, with the OAID appended, as a single AdReportTask the first
 * time flushReport or registerEvent runs, while registerEvent and reportPayment also send their
 * own AdReportTask on every call.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.adreport.AdReportTask;
import com.alrerix.ysdk.http.RequestClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWTouTiaoActionSDKReflect implements MarketActionSdk {

    /**
     * Context passed to AdReportTask and to the library's init calls. It starts as
     * SWApplication.context and is replaced by the application context only when initSdk receives
     * an Application.
     */
    private Context context;

    private Application application;

    /**
     * Text record of the library calls made so far, sent with the code "0" report. initSdk
     * overwrites it and activateApp and startApp append a line, so those two appear in the report
     * only if they run after initSdk and before the first reportOnce.
     */
    private String eventLog = "";

    /**
     * Guards reportOnce. Once it is true it stays true for the life of this instance, so the "0"
     * report is sent at most once per instance.
     */
    private boolean reported = false;
    /**
     * Set by the OAID observer registered in initSdk, whose callback can run on a different thread
     * than reportOnce. volatile makes the latest value visible there. It stays empty until the
     * callback delivers a value.
     */
    private volatile String oaid = "";


    public SWTouTiaoActionSDKReflect() {
        context = SWApplication.context;
    }

    /**
     * Synchronized, and the flag is set before the request is built, so concurrent calls from
     * flushReport and registerEvent cannot both send. The OAID is appended only if it has already
     * arrived, and one that arrives later is never added to this report.
     */
    private synchronized void reportOnce(){
        if (!reported) {
            reported = true;

            if (!TextUtils.isEmpty(oaid)) {
                // For example, an eventLog of "A" with oaid "X" becomes "A, ttOaid=X".
                eventLog = String.format("%s, ttOaid=%s", eventLog, oaid);
            }
            // Uses the context field, which is still SWApplication.context if initSdk never
            // received an Application.
            RequestClient.requestWithLoading(new AdReportTask(context,"jrtt","0", eventLog), null,false);
        }

    }


    @Override
    public void initSdk(Object application) {
        Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect init: ......");
        // A null or non-Application argument skips all setup silently and leaves context, eventLog
        // and the library untouched.
        if (application instanceof Application) {

            this.application = (Application) application;

            if (this.application != null) {
                context = this.application.getApplicationContext();
            }

            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect init is called");

            // Only checked reflection exceptions are caught below. A failure at any step stops the
            // remaining setup, including the OAID observer and the eventLog assignment, but calls
            // already made stay in effect. Runtime exceptions such as ClassCastException propagate
            // to the caller.
            try {
                Class<?> clazzInitConfig = Class.forName("com.bytedance.applog.InitConfig");

                // Joins the getSwAdId and getPlatform values with an underscore, so "100" and
                // "demo" give the channel "100_demo".
                String toutiao_channel = String.format("%s_%s", AppInfo.getSwAdId(context), AppInfo.getPlatform(context));
                // 头条 appId
                String toutiao_appId = AppInfo.getTouTiaoAppId(context);
                Log.i("SWTouTiaoActionSDK", String.format("toutiao_appId = %s ，toutiao_channel = %s", toutiao_appId, toutiao_channel));
                // getConstructor finds only public constructors, so InitConfig must publicly take
                // (String, String): the app id first, then the channel.
                Object instanceInitConfig = clazzInitConfig.getConstructor(String.class, String.class).newInstance(toutiao_appId, toutiao_channel);

                // 设置上报端点
                Method methodSetUriConfig = clazzInitConfig.getMethod("setUriConfig", int.class);
                methodSetUriConfig.invoke(instanceInitConfig, 0);

                // 开启或关闭 H5 打通能力
                Method methodSetEnablePlay = clazzInitConfig.getMethod("setEnablePlay", boolean.class);
                methodSetEnablePlay.invoke(instanceInitConfig, true);
                // 关闭或开启设备的 imei 信息采集能力
                Method methodSetImeiEnable = clazzInitConfig.getMethod("setImeiEnable", boolean.class);
                // IMEI collection is turned off here, and MAC and Android ID collection are turned
                // off below. Automatic tracking and library logging are turned on.
                methodSetImeiEnable.invoke(instanceInitConfig, false);
                // 关闭或开启设备的 AutoTrack
                Method methodSetAutoTrackEnabled = clazzInitConfig.getMethod("setAutoTrackEnabled", boolean.class);
                methodSetAutoTrackEnabled.invoke(instanceInitConfig, true);
                // 设置打印日志
                Method methodSetLogEnable = clazzInitConfig.getMethod("setLogEnable", boolean.class);
                methodSetLogEnable.invoke(instanceInitConfig, true);
                // 关闭或开启设备的 mac信息采集能力
                Method methodSetMacEnable = clazzInitConfig.getMethod("setMacEnable", boolean.class);
                methodSetMacEnable.invoke(instanceInitConfig, false);
                // 关闭或开启设备的 androidId信息采集能力
                Method methodSetAndroidIdEnabled = clazzInitConfig.getMethod("setAndroidIdEnabled", boolean.class);
                methodSetAndroidIdEnabled.invoke(instanceInitConfig, false);

                Class<?> clazzAppLog = Class.forName("com.bytedance.applog.AppLog");
                // 开启加密压缩
                Method methodSetEncryptAndCompress = clazzAppLog.getDeclaredMethod("setEncryptAndCompress", boolean.class);
                // A static call, so the receiver is null. getDeclaredMethod finds the method only
                // if AppLog itself declares it; an inherited method is not found.
                methodSetEncryptAndCompress.invoke(null, true);

                //获取BDConvert实例
                Class<?> clazzBDConvert = Class.forName("com.bytedance.ads.convert.BDConvert");
                Method methodBDConvertGetInstance = clazzBDConvert.getDeclaredMethod("getInstance");
                Object instanceBDConvert = methodBDConvertGetInstance.invoke(null);
                // 获取IAppLogInstance
                Class<?> cIAppLogInstance = Class.forName("com.bytedance.applog.IAppLogInstance");
                Method methodAppLogGetInstance = clazzAppLog.getDeclaredMethod("getInstance");
                Object mInstanceAppLog = methodAppLogGetInstance.invoke(null);
                // 调用BDConvert init初始化
                Method methodBDConvertInit = clazzBDConvert.getMethod("init", Context.class, cIAppLogInstance);
                // BDConvert.init receives the object returned by AppLog.getInstance(), typed as
                // IAppLogInstance, and runs before AppLog.init applies the config below.
                methodBDConvertInit.invoke(instanceBDConvert, context,mInstanceAppLog);

                Method methodInit = clazzAppLog.getDeclaredMethod("init", Context.class, clazzInitConfig);
                methodInit.invoke(null, context, instanceInitConfig);

                Class<?> cIOaidObserver = Class.forName("com.bytedance.applog.IOaidObserver");
                // The observer interface exists only at runtime, so a java.lang.reflect.Proxy
                // implements it and every call to one of its methods reaches the handler below.
                Object mInstanceIOaidObserver = Proxy.newProxyInstance(SWTouTiaoActionSDKReflect.class.getClassLoader(), new Class[]{
                                cIOaidObserver},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // 代理接口的所有方法回调都在此统一处理
                                // hashCode, equals and toString are not callbacks: equals is true
                                // for this proxy only, and the other two are answered by this handler.
                                if (method.getDeclaringClass() == Object.class) {
                                    return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                                }
                                // Only one-argument callbacks are treated as OAID results. Other
                                // callbacks return null without touching oaid.
                                if (args.length != 1) {
                                    return null;
                                }
                                Object output = args[0];
                                output.getClass().getField("id").setAccessible(true);
                                // getField sees only public fields, so the argument must expose a
                                // public String field named id, or the handler throws instead of
                                // storing a value. A null id is stored as null, which isEmpty
                                // treats as empty, so reportOnce then appends nothing.
                                oaid  = (String) output.getClass().getField("id").get(output);
                                if (TextUtils.isEmpty(oaid)) {
                                    Log.i("SWTouTiaoActionSDK","invoke: currentOaidValue is empty");
                                } else {
                                    Log.i("SWTouTiaoActionSDK","invoke: currentOaidValue = " + oaid);
                                }

                                return null;
                            }
                        });
                Method methodSetOaidObserver = clazzAppLog.getDeclaredMethod("setOaidObserver", cIOaidObserver);
                // newInstance needs an accessible no-argument AppLog constructor. If it fails, the
                // observer is never set and the exception goes to the catches below.
                Object appLog = clazzAppLog.newInstance();
                methodSetOaidObserver.invoke(appLog,mInstanceIOaidObserver);

                // Reached only when every step above has succeeded. It replaces whatever eventLog
                // held before, so events appended before initSdk are dropped.
                eventLog = String.format("AppLog.init(context, config=InitConfig(appId=%s, channel=%s));",toutiao_appId,toutiao_channel);


            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect there is no com.bytedance.applog.InitConfig exist");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Passes id straight to the static AppLog.setUserUniqueID. Nothing is stored on this object
     * and nothing is added to eventLog.
     */
    @Override
    public void setUserId(String id) {
        // 设置用户id
        try {
            Log.i("SWTouTiaoActionSDK", "setUserUniqueID is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method method = clazz.getDeclaredMethod("setUserUniqueID", String.class);
            method.invoke(null, id);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activateApp(Activity activity) {

        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect activateApp is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method method = clazz.getDeclaredMethod("onEventV3", String.class);
            // Sends the "active_app" event. The eventLog line is added only after the invoke
            // returns normally, so a failed call leaves no record.
            method.invoke(null, "active_app");
            eventLog = String.format("%s\nAppLog.onEventV3(\"active_app\");", eventLog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startApp(Activity activity) {

        //  上传启动事件
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect startApp is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method method = clazz.getDeclaredMethod("onEventV3", String.class);
            // Same pattern as activateApp, but with the event name "startApp".
            method.invoke(null, "startApp");
            eventLog = String.format("%s\nAppLog.onEventV3(\"startApp\");", eventLog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume(Activity activity) {

        try {
            Log.i("SWTouTiaoActionSDK", "onResume is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method method = clazz.getDeclaredMethod("onResume", Context.class);
            // Passes the Activity as the Context parameter of the static AppLog.onResume. onPause
            // below does the same with AppLog.onPause.
            method.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause(Activity activity) {
        try {
            Log.i("SWTouTiaoActionSDK", "onPause is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");
            Method method = clazz.getDeclaredMethod("onPause", Context.class);
            method.invoke(null, activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void flushReport(Activity activity) {
        // 激活数据未上传时，上传用户激活数据

        reportOnce();

    }

    @Override
    public void registerEvent(Activity activity) {

        // 上传注册数据

        reportOnce();

        // reportOnce has already run outside this try, so the one-time report goes out even if the
        // registration call below fails. The "1" report is sent only if onEventRegister returns
        // normally.
        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect registerEvent is called");
            Class<?> clazz = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method method = clazz.getDeclaredMethod("onEventRegister", String.class, boolean.class);
            method.invoke(null,"suwan",true);

            // Uses the activity's application context rather than the context field, so activity
            // must be non-null. The "1" report is sent on every call, unlike the one-time report.
            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(),"jrtt","1", "GameReportHelper.onEventRegister(\"suwan\", true)"), null,false);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reportPayment(String price) {

        try {
            Log.i("SWTouTiaoActionSDK", "TouTiaoActionSDKReflect payEvent is called");

            // value stays 0 when price is null or empty, or when parseInt rejects the text. For
            // example "30" gives 30 but "6.00" gives 0, and the purchase is still reported with
            // that amount.
            int value = 0;
            try {
                if (!TextUtils.isEmpty(price)) {
                    value = Integer.parseInt(price);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Class<?> clazz = Class.forName("com.bytedance.applog.game.GameReportHelper");
            Method method = clazz.getDeclaredMethod("onEventPurchase",
                    String.class, String.class, String.class, int.class,
                    String.class, String.class, boolean.class, int.class);
            // Argument order follows the (String, String, String, int, String, String, boolean,
            // int) signature looked up above: three empty strings, a count of 1, an empty string,
            // the currency "¥", true, and the parsed value.
            method.invoke(null, "",
                    "", "", 1,
                    "", "¥", true, value);

            // This local eventLog shadows the field, so payments never change the one-time report
            // text.
            String eventLog = String.format("GameReportHelper.onEventPurchase(null, null, null, 1, null, null, true, value=%s);", value);
            // Sent on every payment, using the context field.
            RequestClient.requestWithLoading(new AdReportTask(context,"jrtt","2", eventLog), null,false);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
