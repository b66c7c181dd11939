/*
 * Adapts the MarketActionSdk calls to the GismSDK attribution library through reflection, so the
 * app still runs without its classes; checked reflection failures are printed and swallowed.
 * initSdk builds a GismConfig from AppInfo values, initialises GismSDK, and asks it for the OAID
 * through a dynamic-proxy callback that fills oaid. initSdk and activateApp build up eventLog,
 * which reportOnce sends with the OAID as a single AdReportTask the first time flushReport or
 * registerEvent runs. registerEvent and reportPayment also send their own report on every call,
 * and every path that sends a report relies on the application field set by initSdk.
 */
package com.alrerix.clogic.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.adreport.AdReportTask;
import com.alrerix.ysdk.http.RequestClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SWUCActionSDKReflect implements MarketActionSdk {

    /**
     * Set only by initSdk. Until an Application has been passed in it is null, and both reportOnce
     * and registerEvent dereference it without a null check.
     */
    private Application application;

    /**
     * initSdk overwrites it with the init description and activateApp appends a line. reportOnce
     * sends whatever it holds at its first call.
     */
    private String eventLog = "";

    private boolean reported = false;
    /**
     * Set by the proxy callback registered in initSdk. volatile makes a value written on the
     * callback's thread visible to reportOnce, and it stays empty until the callback runs.
     */
    private volatile String oaid = "";

    /**
     * The flag is set before the request is built, under the lock, so the "0" report goes out at
     * most once per instance. For example, "A" with oaid "X" is sent as "A, ucOaid=X"; an OAID
     * arriving later is never added.
     */
    private synchronized void reportOnce(){
        if (!reported) {
            reported = true;
            if (!TextUtils.isEmpty(oaid)) {
                eventLog = String.format("%s, ucOaid=%s", eventLog, oaid);
            }

            RequestClient.requestWithLoading(new AdReportTask(application.getApplicationContext(),"uc","0", eventLog), null,false);
        }

    }


    public SWUCActionSDKReflect() {
    }

    @Override
    public void initSdk(Object application) {
        Log.i("SWUCActionSDKReflect", "init: call");

        // A null or non-Application argument skips setup silently, and application stays as it
        // was.
        if (application instanceof Application) {

            this.application = (Application) application;


            // uc 的 appId
            String ucAdAppId = AppInfo.getUcAdAppId(this.application.getApplicationContext());
            // uc 的 appName
            String ucAdAppName = AppInfo.getUcAdAppName(this.application.getApplicationContext());
            // The platform value becomes the GismConfig channel here, and reportPayment reads it
            // again as the pay channel name.
            String okAdId = AppInfo.getPlatform(this.application.getApplicationContext());


            // Only the four checked reflection exceptions are caught. A failure stops the
            // remaining steps, including the OAID request and the eventLog assignment.
            try {
                Class<?> clazzGismConfig = Class.forName("com.gism.sdk.GismConfig");

                Method methodNewBuilder = clazzGismConfig.getDeclaredMethod("newBuilder", Application.class);
                Object instanceGismConfigBuilder = methodNewBuilder.invoke(null, this.application);

                // getDeclaredMethod on the builder's runtime class finds only methods that class
                // declares itself, not inherited ones. Each setter is invoked on the same builder,
                // its return value is ignored, and build() is then called on that builder.
                Method methodAppID = instanceGismConfigBuilder.getClass().getDeclaredMethod("appID", String.class);
                methodAppID.invoke(instanceGismConfigBuilder, ucAdAppId);

                Method methodAppName = instanceGismConfigBuilder.getClass().getDeclaredMethod("appName", String.class);
                methodAppName.invoke(instanceGismConfigBuilder, ucAdAppName);

                Method methodAppChannel = instanceGismConfigBuilder.getClass().getDeclaredMethod("appChannel", String.class);
                methodAppChannel.invoke(instanceGismConfigBuilder, okAdId);

                Method methodBuild = instanceGismConfigBuilder.getClass().getDeclaredMethod("build");
                Object instanceGismConfig = methodBuild.invoke(instanceGismConfigBuilder);

                Class<?> clazzGismSDK = Class.forName("com.gism.sdk.GismSDK");
                Method methodInit = clazzGismSDK.getDeclaredMethod("init", clazzGismConfig);
                // Static GismSDK.init with the built config. The OAID request below is made only
                // after this returns normally.
                methodInit.invoke(null, instanceGismConfig);

                Class<?> clazzOnOaidGetCallback = Class.forName("com.gism.sdk.callback.onOaidGetCallback");
                // The proxy implements the callback interface, which is known only at runtime. A
                // one-argument call is taken as the OAID and cast to String, so a non-String
                // argument throws ClassCastException back to whoever invoked the callback.
                Object mInstanceOaidGetCallback = Proxy.newProxyInstance(SWUCActionSDKReflect.class.getClassLoader(), new Class[]{
                                clazzOnOaidGetCallback},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                                // 代理接口的所有方法回调都在此统一处理

                                // hashCode, equals and toString are not callbacks: equals is true
                                // for this proxy only, and the other two are answered by this handler.
                                if (method.getDeclaringClass() == Object.class) {
                                    return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                                }
                                if (args.length == 1) {
                                    oaid = (String) args[0];
                                    if (TextUtils.isEmpty(oaid)) {
                                        Log.i("SWUCActionSDKReflect","invoke: currentOaidValue is empty");
                                    } else {
                                        Log.i("SWUCActionSDKReflect","invoke: currentOaidValue = " + oaid);
                                    }
                                }

                                return null;
                            }
                        });


                        Method methodGetOaid = clazzGismSDK.getDeclaredMethod("getOaid", clazzOnOaidGetCallback);
                        // oaid is set only when the callback is invoked. reportOnce includes it
                        // only if that happens before reportOnce's first call.
                        methodGetOaid.invoke(null, mInstanceOaidGetCallback);



                // Written last, after init and the OAID request succeed. It replaces earlier
                // content, so a line appended by activateApp before initSdk is lost.
                this.eventLog = String.format("GismSDK.init(GismConfig.newBuilder(application).appID(ucAdAppId=%s).appName(ucAdAppName=%s).appChannel(okAdId=%s).build());", ucAdAppId, ucAdAppName, okAdId );
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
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
     * The id is ignored; only the call is logged.
     */
    @Override
    public void setUserId(String id) {
        Log.i("SWUCActionSDKReflect", "setUserUniqueID: call");

    }

    @Override
    public void activateApp(Activity activity) {

        Log.i("SWUCActionSDKReflect", "activateApp: call");

        try {
            Class<?> clazz = Class.forName("com.gism.sdk.GismSDK");
            Method method = clazz.getDeclaredMethod("onLaunchApp");
            method.invoke(null);
            // The line is appended only after onLaunchApp returns normally. To appear in the
            // one-time report, activateApp must run after initSdk and before the first reportOnce.
            this.eventLog = String.format("%s\nGismSDK.onLaunchApp();", this.eventLog);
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

        // startApp, onResume and onPause only log; nothing reaches the library.
        Log.i("SWUCActionSDKReflect", "startApp: call");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("SWUCActionSDKReflect", "onResume: call");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("SWUCActionSDKReflect", "onPause: call");
    }

    @Override
    public void flushReport(Activity activity) {
        // 上传激活数据
        reportOnce();
    }

    @Override
    public void registerEvent(Activity activity) {

        // 上传注册数据
        reportOnce();

        // reportOnce has already run before this try, so the one-time report is sent even when the
        // registration event below fails.
        try {
            Log.i("SWUCActionSDKReflect", "registerEvent:GismSDK onEvent onRegisterEvent ");

            Class<?> clazzGismSDK = Class.forName("com.gism.sdk.GismSDK");
            Class<?> clazzIGismEvent = Class.forName("com.gism.sdk.event.IGismEvent");

            Class<?> clazzGismEventBuilder = Class.forName("com.gism.sdk.GismEventBuilder");

            Method methodOnRegisterEvent = clazzGismEventBuilder.getDeclaredMethod("onRegisterEvent");
            Object instanceGismEvent = methodOnRegisterEvent.invoke(null);

            // getMethod on the runtime class of the object returned by onRegisterEvent finds
            // public methods, inherited ones included. Return values of the setters are ignored,
            // and build() is called on that same object.
            Method methodIsRegisterSuccess = instanceGismEvent.getClass().getMethod("isRegisterSuccess", boolean.class);
            methodIsRegisterSuccess.invoke(instanceGismEvent, true);

            Method methodRegisterType = instanceGismEvent.getClass().getMethod("registerType", String.class);
            methodRegisterType.invoke(instanceGismEvent,"register");

            Method methodBuild = instanceGismEvent.getClass().getMethod("build");
            Object instanceGismEventBuild = methodBuild.invoke(instanceGismEvent);

            Method methodOnEvent = clazzGismSDK.getDeclaredMethod("onEvent", clazzIGismEvent);
            // The built event must be accepted as an IGismEvent argument. The "1" report below is
            // sent only if onEvent returns normally.
            methodOnEvent.invoke(null,instanceGismEventBuild);

            RequestClient.requestWithLoading(new AdReportTask(application.getApplicationContext(),"uc","1", "GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(\"register\").build());"), null,false);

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
            Log.i("SWUCActionSDKReflect", "payEvent: " + "GismSDK onEvent onPayEvent , price -> " + price);
            // A null or empty price sends neither the library event nor a report.
            if (!TextUtils.isEmpty(price)) {
                // 反射 GismEventBuilder 相关的主接口
                String okAdId = AppInfo.getPlatform(application);

                Class<?> clazzGismSDK = Class.forName("com.gism.sdk.GismSDK");
                Class<?> clazzIGismEvent = Class.forName("com.gism.sdk.event.IGismEvent");

                Class<?> clazzGismEventBuilder = Class.forName("com.gism.sdk.GismEventBuilder");

                Method methodOnPayEvent = clazzGismEventBuilder.getDeclaredMethod("onPayEvent");
                Object instanceGismEvent = methodOnPayEvent.invoke(null);

                Method methodIsPaySuccess = instanceGismEvent.getClass().getMethod("isPaySuccess", boolean.class);
                methodIsPaySuccess.invoke(instanceGismEvent, true);

                Method methodPayAmount = instanceGismEvent.getClass().getMethod("payAmount", float.class);
                // Float.parseFloat turns "6.00" into 6.0f. Text it cannot parse throws
                // NumberFormatException, which none of the catches below handle, so the exception
                // reaches the caller and no report is sent.
                methodPayAmount.invoke(instanceGismEvent, Float.parseFloat(price));

                Method methodPayChannelName = instanceGismEvent.getClass().getMethod("payChannelName", String.class);
                methodPayChannelName.invoke(instanceGismEvent,okAdId);

                Method methodBuild = instanceGismEvent.getClass().getMethod("build");
                Object instanceGismEventBuild = methodBuild.invoke(instanceGismEvent);

                Method methodOnEvent = clazzGismSDK.getDeclaredMethod("onEvent", clazzIGismEvent);
                methodOnEvent.invoke(null,instanceGismEventBuild);

                // 日志
                String eventLog = String.format("GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(value=%s).payChannelName(okAdId=%s).build());", price, okAdId);
                RequestClient.requestWithLoading(new AdReportTask(application.getApplicationContext(),"uc","2", eventLog), null, false);

            }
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

        try {
            // Tells the library the app is exiting, on every onDestroy call. A missing class or
            // method is only printed.
            Class<?> clazzGismSDK = Class.forName("com.gism.sdk.GismSDK");
            Method methodOnExitApp = clazzGismSDK.getDeclaredMethod("onExitApp");
            methodOnExitApp.invoke(null);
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
}
