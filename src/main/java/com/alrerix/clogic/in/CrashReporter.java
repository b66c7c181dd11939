/*
 * Keeps the main thread's message loop running after an uncaught exception and reports each such
 * exception to a server. guardLooper posts a task onto the main looper that calls Looper.loop()
 * inside an endless loop. When a message throws, handleCrash refreshes the shared static
 * deviceInfo map from the package, the logged-in user and the fields of Build. buildCrashInfo
 * turns that map plus the stack trace into text, which is sent through a CrashReportTask. The map
 * is kept between crashes, so each report carries every key still present from earlier
 * collections, with values overwritten by the latest one.
 */
package com.alrerix.clogic.in;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.DeviceInfo;
import com.alrerix.ysdk.crash.CrashReportTask;
import com.alrerix.ysdk.http.RequestClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter
{

    /**
     * Bound to the main looper, so the task posted in guardLooper runs on the main thread
     * whichever thread calls it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper()) ;
    // 用于存储设备信息的map
    private static Map<String, String> deviceInfo = new HashMap<>() ;

    /**
     * 构造崩溃信息
     *
     * @param e 崩溃之前发生的异常
     * @return 崩溃信息
     */
    private static String buildCrashInfo(Throwable e) {

        StringBuilder sb = new StringBuilder();

        // HashMap iteration has no fixed order, so the "key = value" lines come out in no
        // particular order, all of them before the stack trace.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + " = " + value + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        // The cause's trace is written after e's own trace into the same writer, so both end up in
        // one text block.
        Throwable cause = e.getCause();
        if (cause != null) {
            cause.printStackTrace(pw);
        }
        pw.close();
        sb.append(writer.toString());

        String crashInfo = sb.toString() ;
        Log.d("xqx-test", "crashInfo = " + crashInfo) ;

        return crashInfo ;
    }

    /**
     * 收集设备的所有信息
     * @param context 上下文
     */
    private static void collectDeviceInfo(Context context) {

        // APP相关信息
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {

                // 以下是获取相关数据
                String packageName = pi.applicationInfo.packageName;
                String versionName = "" + pi.versionName;
                String versionCode = "" + pi.versionCode;
                String gameId = AppInfo.getGameId(context);
                String subPackageId = AppInfo.getSwAdId(context);

                // 领取账号数据
                SWUser mSWUser = ActivationManager.getInstance().getUser();
                // With no one logged in, the user fields of an earlier crash are removed.
                if (mSWUser != null) {
                    deviceInfo.put("用户ID", mSWUser.getUserId());
                    deviceInfo.put("账号名", mSWUser.getUserName());
                } else {
                    deviceInfo.remove("用户ID");
                    deviceInfo.remove("账号名");
                }

                // 手机型号
                deviceInfo.put("手机型号", DeviceInfo.getDeviceModel()) ;
                // 手机系统版本
                deviceInfo.put("手机系统版本", DeviceInfo.getOsVersion()) ;

                deviceInfo.put("包名", packageName) ;
                deviceInfo.put("版本名", versionName) ;
                deviceInfo.put("版本号", versionCode) ;
                deviceInfo.put("游戏ID", gameId) ;
                deviceInfo.put("子包ID", subPackageId) ;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("xqx-test", "收集设备信息出错", e) ;
        }

        // 设备相关信息
        Field[] fields = Build.class.getDeclaredFields();
        // Every declared field of Build, public or not, is read as a static value through
        // get(null). A field whose value is null or can't be read throws; it is logged and
        // skipped, so one bad field doesn't stop the others.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Log.e("xqx-test", "收集奔溃日志出错", e);
            }
        }
    }

    /**
     * Runs on the main thread from guardLooper's catch block; when it returns, the loop there
     * enters Looper.loop() again.
     */
    private static void handleCrash(Throwable e) {

        // 收集设备信息
        collectDeviceInfo(SWApplication.context);

        // Device info is collected first, so the text includes this crash's user and package
        // values.
        String crashInfo = buildCrashInfo(e) ;

        // 上报异常信息到服务器
        RequestClient.requestWithLoading(new CrashReportTask(SWApplication.context, crashInfo), null, false);

        // Every crash is reported before this check. A trace mentioning startForeground or
        // sandhook is passed over silently, and one mentioning ClipboardService shows a short
        // toast.
        String stackTrace = Log.getStackTraceString(e);
        if (stackTrace.contains("Service.startForeground()")) {
            // ignore
        } else if (stackTrace.contains("com.swift.sandhook")) {
            // ignore
        } else if (stackTrace.contains("ClipboardService")) {
            Toast.makeText(SWApplication.context, "未能访问到剪切板服务", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each time a message throws, the exception is handled and Looper.loop() is entered again, so
     * the main thread keeps processing messages instead of ending; the while loop never exits.
     */
    public static void guardLooper() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // keep the main looper running after an uncaught exception
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        handleCrash(e);
                    }
                }
            }
        });
    }

}
