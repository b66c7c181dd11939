/*
 * Ends the app. exitApp collects the pids of running processes whose name equals the package name,
 * finishes the context if it is an Activity, kills those pids, and then calls System.exit(0).
 * getRunningProcessIterator supplies the process list and returns null rather than an empty
 * iterator, which exitApp checks before looping. Any exception is caught and printed.
 */
package com.alrerix.package_.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * App退出相关的
 */
public class AppExitUtil {

    /**
     * 关闭App所有进程
     */
    public static void exitApp(Context context) {
        try {
            ArrayList<Integer> pids = new ArrayList<Integer>();
            Iterator<RunningAppProcessInfo> iterator = getRunningProcessIterator(context);
            if (iterator != null) {
                String myProcessName = context.getPackageName();
                while (iterator.hasNext()) {
                    RunningAppProcessInfo next = iterator.next();
                    // Only exact name matches are collected. A process whose name adds a suffix to
                    // the package name is left running.
                    if (next.processName.equals(myProcessName)) {
                        pids.add(next.pid);
                    }
                }
            }

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // finish is called only if the activity is not already finishing.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : pids) {
                // Entries with pid 0 are skipped.
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }
            // This is reached only if no killProcess call has already ended this process.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取运行中的进程迭代器，没有进程时返回null
     */
    public static Iterator<RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();

        // A null list and an empty list both give null.
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            return runningProcesses.iterator();
        } else {
            return null;
        }
    }
}
