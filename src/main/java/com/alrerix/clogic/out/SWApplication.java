/*
 * Bootstraps the app's SDK wiring from the Android application lifecycle and exposes the results
 * through static fields that other classes read. attachBaseContext stores the base context, calls
 * CrashReporter.guardLooper, and, when the SW_CPS_SDK meta-data is set, queues the CPS plugin's
 * attach step with ActivationManager. onCreate then loads the debug flag, initializes the
 * database, builds the SdkDispatcher, and registers a channel SDK when one is needed. It also
 * queues OAID and ad-adapter tasks and the CPS onCreate step, so most SDK work happens when
 * ActivationManager runs those tasks rather than inline here.
 */
package com.alrerix.clogic.out;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.in.CrashReporter;
import com.alrerix.clogic.in.SdkDispatcher;
import com.alrerix.clogic.in.helper.marketad.MarketActionSdk;
import com.alrerix.clogic.in.helper.marketad.SWBaiDuActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWGDTActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWKuaiShouActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWTouTiaoActionSDKReflect;
import com.alrerix.clogic.in.helper.marketad.SWUCActionSDKReflect;
import com.alrerix.clogic.in.helper.plugin.cps.CpsPlugin;
import com.alrerix.clogic.in.helper.plugin.mdid.OaidHelper;
import com.alrerix.clogic.in.helper.room.SWDatabaseHolder;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.yiqugames.sdk.YQApplication;

import java.util.List;

public class SWApplication extends YQApplication {

    /**
     * The base context captured in attachBaseContext; it is assigned before onCreate runs, so code
     * running during onCreate can already read it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * Set in onCreate from the ad adapter name in the app info; it stays null when that name is
     * empty or matches none of the five known adapters.
     */
    @SuppressLint("StaticFieldLeak")
    public static MarketActionSdk commonAdApi;

    /**
     * Created in onCreate, so it is null for anything that reads it earlier, including the task
     * queued in attachBaseContext.
     */
    @SuppressLint("StaticFieldLeak")
    public static SdkDispatcher sdkDispatcher;


    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        context = base;
        CrashReporter.guardLooper();

        // CPS is switched on only by a non-empty SW_CPS_SDK meta-data value. onCreate checks the
        // same key, so both CPS steps are queued together or neither is.
        if (!TextUtils.isEmpty(AppInfo.getMetaData(base, "SW_CPS_SDK"))) {
            ActivationManager.getInstance().setAttachBaseContextTask(new Runnable() {
                @Override
                public void run() {
                    cpsAttachBaseContext(base);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.loadDebugFlag(this);
        //数据库初始化
        SWDatabaseHolder.getInstance().initialize(this);

        sdkDispatcher = new SdkDispatcher(getApplicationContext());
        // 渠道包 (SW_PLATFORM 不是自有渠道) 的渠道Sdk 是 YSDK 上的 TeltaVioSdk
        if (sdkDispatcher.isChannelSdk) {
            sdkDispatcher.registerChannel(AppInfo.getPlatform(this), "com.teltavio.template.TeltaVioSdk");
        }

        // On the honor channel, OaidHelper registration is queued here. setCallbackTask is called
        // again below when an ad adapter is found, and that task also registers OaidHelper.
        // The queued tasks run at init, after SdkDispatcher.onCreate asked for the OAID while
        // OaidHelper was not yet registered, so each task reads it once registered.
        if ("honor".equals(AppInfo.getPlatform(getApplicationContext()))) {
            ActivationManager.getInstance().setCallbackTask(new Runnable() {
                @Override
                public void run() {
                    OaidHelper.register(SWApplication.this);
                    OaidHelper.getOaid(SWApplication.this, null);
                }
            });
        }

        // 获取适配器名称，再通过适配器名称创建对象
        final String adapterName = AppInfo.getAdsdkName(this);
        // Maps the configured adapter name to a reflect-based wrapper. An unknown name leaves
        // commonAdApi null, so the ad init task below is not queued.
        if (!TextUtils.isEmpty(adapterName)) {
            if ("SWTouTiaoActionSDK".equals(adapterName)) {
                commonAdApi = new SWTouTiaoActionSDKReflect();
            } else if ("SWKuaiShouActionSDK".equals(adapterName)) {
                commonAdApi = new SWKuaiShouActionSDKReflect();
            } else if ("SWGDTActionSDK".equals(adapterName)) {
                commonAdApi = new SWGDTActionSDKReflect();
            } else if ("SWUCActionSDK".equals(adapterName)) {
                commonAdApi = new SWUCActionSDKReflect();
            } else if ("SWBaiDuActionSDK".equals(adapterName)) {
                commonAdApi = new SWBaiDuActionSDKReflect();
            }
            if (commonAdApi != null) {
                // The Baidu adapter is initialized right away in onCreate. Every other adapter is
                // initialized inside the queued task after OaidHelper is registered, and the check
                // inside that task skips Baidu so it is not initialized twice.
                if ("SWBaiDuActionSDK".equals(adapterName)) {
                    initActionSdk();
                }
                Log.i("xqx-test", "onCreate: setCallback");
                // 广告init
                ActivationManager.getInstance().setCallbackTask(new Runnable() {
                    @Override
                    public void run() {
                        OaidHelper.register(SWApplication.this);
                        OaidHelper.getOaid(SWApplication.this, null);
                        if (!"SWBaiDuActionSDK".equals(adapterName)) {
                            initActionSdk();
                        }
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(AppInfo.getMetaData(getApplicationContext(), "SW_CPS_SDK"))) {
            ActivationManager.getInstance().setOnCreateTask(new Runnable() {
                @Override
                public void run() {
                    cpsOnCreate();
                }
            });
        }
    }

    /**
     * Does nothing when no adapter was chosen, so callers need not check commonAdApi themselves.
     */
    private void initActionSdk() {
        if (commonAdApi != null) {
            commonAdApi.initSdk(this);
        }
    }

    private void cpsAttachBaseContext(Context context) {
        CpsPlugin.getInstance().attachBaseContext(this, context);
    }

    private void cpsOnCreate() {
        CpsPlugin.getInstance().onCreate(this);
    }

    /**
     * Finds this process's name by matching Process.myPid() against the running-process list; if
     * several entries share the pid, the last one wins. Returns null when no entry matches or when
     * any step throws, for example if the process list comes back null.
     */
    public static String getProcessName(Context context) {
        LogUtil.debug("开始获取进程数据");
        String processName = null;
        ActivityManager am;
        try {
            int myPid = Process.myPid();
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (final ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                LogUtil.debug("开始获取进程数据111111111111");
                if (info.pid == myPid) {
                    processName = info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;

    }
}
