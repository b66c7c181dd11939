/*
 * Drives the TurboAgent library by reflection. It initializes the library from AppInfo settings
 * and forwards page pause and resume, app activation, registration and payment. It also listens
 * for an OAID through a dynamic proxy. Initialization can start from initSdk, which first
 * registers the OAID listener, or from activateApp, which also stores the Activity that
 * reportPayment later needs; currentSDKInit stops the second path once one has succeeded. The OAID
 * is appended to the init message that reportInit sends once, on the first registerEvent or
 * flushReport.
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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 快手投放接入代码
 */
public class SWKuaiShouActionSDKReflect implements MarketActionSdk {

    /**
     * Set by initTurboAgent on success; reportInit may append the OAID to it just before the
     * one-time send.
     */
    private String initMessage = "";
    /**
     * One-shot flag for reportInit, set before the request goes out.
     */
    private boolean reported = false;
    /**
     * The last activity passed to activateApp. reportPayment sends its server report through it,
     * so activateApp must have run before a payment is reported.
     */
    private Activity activity;
    /**
     * Stored by initSdk and used there for the listener registration and for init.
     */
    private Application application;
    /**
     * Written by the proxy listener and read by reportInit; volatile so a value written by a
     * callback on another thread is visible.
     */
    private volatile String oaidValue = "";
    /**
     * True only after initTurboAgent finished without an exception; both init paths check it
     * before calling initTurboAgent.
     */
    private boolean currentSDKInit = false;

    /**
     * The OAID is appended only if the listener delivered a non-empty value before this first
     * call; an OAID that arrives later never reaches the server. For example, initMessage "X" with
     * OAID "abc" becomes "X, kuaiShouOaid=abc".
     */
    private synchronized void reportInit(Activity activity)
    {
        if (!reported)
        {
            reported = true;
            if(!TextUtils.isEmpty(oaidValue))
            {
                initMessage = String.format("%s, kuaiShouOaid=%s", initMessage, oaidValue);
            }
            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "kuaishou", "0", initMessage), null, false);
        }
    }

    /**
     * Builds a TurboConfig through its nested builder class, then passes it to TurboAgent.init.
     * The method is synchronized on this so that activateApp and initSdk cannot run the builder at
     * the same time. A null context does nothing and leaves currentSDKInit false.
     */
    private void initTurboAgent(Context context, Class<?> turboAgentClass)
    {
        synchronized(this)
        {
            if(context != null)
            {
                try
                {
                    String okAppId = AppInfo.getKsAppId(context);
                    String okAppName = AppInfo.getKsAppName(context);
                    String okAdId = AppInfo.getSwAdId(context);
                    Class<?> turboConfigClass = Class.forName("com.kwai.monitor.log.TurboConfig");
                    Class<?> turboConfigBuilderClass = Class.forName("com.kwai.monitor.log.TurboConfig$TurboConfigBuilder");
                    // create is called statically on the builder class. The setters after it are
                    // looked up with getMethod on the returned object's runtime class, so they
                    // must be public.
                    Method builderMethod = turboConfigBuilderClass.getDeclaredMethod("create", Context.class);
                    Object builder = builderMethod.invoke(null, context);

                    builderMethod = builder.getClass().getMethod("setAppId", String.class);
                    builderMethod.invoke(builder, okAppId);
                    builderMethod = builder.getClass().getMethod("setAppName", String.class);
                    builderMethod.invoke(builder, okAppName);

                    builderMethod = builder.getClass().getMethod("setAppChannel", String.class);
                    // The channel is set to the id from AppInfo.getSwAdId, and the same value
                    // appears as okAdId in initMessage.
                    builderMethod.invoke(builder, okAdId);

                    builderMethod = builder.getClass().getMethod("setEnableDebug", boolean.class);
                    builderMethod.invoke(builder, true);

                    builderMethod = builder.getClass().getMethod("build");
                    Object config = builderMethod.invoke(builder);


                    // init is looked up using the TurboConfig class loaded above, so only an init
                    // declared with that parameter type matches.
                    Method initMethod = turboAgentClass.getDeclaredMethod("init", turboConfigClass);
                    initMethod.invoke(null, config);

                    initMessage = String.format("TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)\n" +
                            ".setAppId(ksAppId=%s)\n" +
                            ".setAppName(ksAppName=%s)\n" +
                            ".setAppChannel(okAdId=%s)\n" +
                            ".setEnableDebug(true)\n" +
                            ".build());", okAppId, okAppName, okAdId);

                    Log.i("SWKuaiShouActionSDKReflect", "kuaiShouRealInit call done");

                    // Set last, so any exception above leaves it false and the next activateApp or
                    // initSdk call tries again.
                    currentSDKInit = true;
                } catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                } catch (NoSuchMethodException e)
                {
                    e.printStackTrace();
                } catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                } catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the activity before trying init, so reportPayment can use it even if the init below
     * fails.
     */
    @Override
    public void activateApp(Activity activity) {
        // 更新Activity
        this.activity = activity;
        Log.i("SWKuaiShouActionSDKReflect", "activateApp: call ");

        // Skipped once initTurboAgent has succeeded, whether from here or from initSdk.
        if(!currentSDKInit)
        {
            try
            {
                Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
                initTurboAgent(activity.getApplicationContext(), turboAgentClass);
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setUserId(String userId) {
        Log.i("SWKuaiShouActionSDKReflect", "setUserUniqueID: call");
    }

    @Override
    public void reportPayment(String total) {
        try
        {
            Log.i("SWKuaiShouActionSDKReflect", "payEvent: TurboAgent.onPay , price -> " + total);

            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");

            // The total is passed as is, not scaled: "12.5" reaches onPay as 12.5 and is reported
            // as "TurboAgent.onPay(value=12.5);". An empty, null or non-numeric total throws here
            // and is caught by the final catch, so nothing is sent.
            double price = Double.parseDouble(total);
            Method onPayMethod = turboAgentClass.getDeclaredMethod("onPay", double.class);
            onPayMethod.invoke(null, price);

            String reportMessage = String.format("TurboAgent.onPay(value=%s);", "" + price);
            // Needs the activity stored by activateApp; if none was stored, the resulting
            // exception is caught by the general catch below, after onPay has already run.
            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "kuaishou", "2", reportMessage), null, false);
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
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void startApp(Activity activity) {
        try
        {
            Log.i("SWKuaiShouActionSDKReflect", "startApp: call");

            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // onAppActive takes no arguments, so the activity parameter is not passed on.
            Method onAppActiveMethod = turboAgentClass.getDeclaredMethod("onAppActive");
            onAppActiveMethod.invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void registerEvent(Activity activity) {
        // The init report goes through this method's activity rather than the stored field.
        reportInit(activity);
        try
        {
            Log.i("SWKuaiShouActionSDKReflect", "registerEvent: TurboAgent.onRegister()");

            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            Method onRegisterMethod = turboAgentClass.getDeclaredMethod("onRegister");
            onRegisterMethod.invoke(null);

            RequestClient.requestWithLoading(new AdReportTask(activity.getApplicationContext(), "kuaishou", "1", "TurboAgent.onRegister();"), null, false);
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
    public void initSdk(Object obj) {
        // Only an Application triggers the listener registration and init; any other argument just
        // reaches the log line below.
        if (obj instanceof Application) {
            application = (Application) obj;

            try
            {
                Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");

                // 注册一个OAID监听
                Class<?> oaidListenerClass = Class.forName("com.kwai.monitor.log.OAIDListener");

                // Class.forName loaded the listener interface through this class's loader, so the
                // proxy is created in the same loader, which can see that interface.
                Object listenerObject = Proxy.newProxyInstance(SWKuaiShouActionSDKReflect.class.getClassLoader(),
                        new Class[]{oaidListenerClass},
                        new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        // hashCode, equals and toString are not callbacks: equals is true for this
                        // proxy only, and the other two are answered by this handler.
                        if (method.getDeclaringClass() == Object.class)
                        {
                            return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                        }
                        // Any other call with exactly one argument is treated as delivering the OAID.
                        if (args.length == 1)
                        {
                            oaidValue = (String) args[0];
                            if(TextUtils.isEmpty(oaidValue))
                            {
                                Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue is empty");
                            }
                            else
                            {
                                Log.i("SWKuaiShouActionSDKReflect", "invoke: currentOaidValue = " + oaidValue);
                            }
                        }
                        return null;
                    }
                });

                // Registration comes before the init attempt; if it throws, the catches below skip
                // initialization as well.
                Method registerOAIDListenerMethod = turboAgentClass.getDeclaredMethod("registerOAIDListener",
                        Context.class, oaidListenerClass);
                registerOAIDListenerMethod.invoke(null, application.getApplicationContext(), listenerObject);

                // Skipped if activateApp already initialized the agent.
                if(!currentSDKInit)
                    initTurboAgent(application.getApplicationContext(), turboAgentClass);

            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }

        }

        // Logged for every argument, including ones that are not an Application.
        Log.i("SWKuaiShouActionSDKReflect", "init: call");
    }

    @Override
    public void onDestroy(Activity activity) {
        try
        {
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            // Unregisters with no arguments; reflective failures are only printed.
            Method unRegisterOAIDListener = turboAgentClass.getDeclaredMethod("unRegisterOAIDListener");
            unRegisterOAIDListener.invoke(null);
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
    public void onPause(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onPause: TurboAgent.onPagePause()");

            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");

            // Passes the given activity straight to onPagePause; the stored activity field is not
            // changed.
            Method onPagePauseMethod = turboAgentClass.getDeclaredMethod("onPagePause", Activity.class);
            onPagePauseMethod.invoke(null, activity);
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
    public void onResume(Activity activity) {
        try {
            Log.i("SWKuaiShouActionSDKReflect", "onResume: TurboAgent.onPageResume()");

            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");

            Method onPageResumeMethod = turboAgentClass.getDeclaredMethod("onPageResume", Activity.class);
            onPageResumeMethod.invoke(null, activity);
        } catch (ClassNotFoundException | NoSuchMethodException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void flushReport(Activity activity) {
        // Sends only the one-time init report; no TurboAgent call is made.
        reportInit(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

}
