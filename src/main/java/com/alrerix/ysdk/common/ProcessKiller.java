/*
 * Ends the app. It collects the pids of running processes whose name equals the package name,
 * finishes the context if it is an Activity that is not already finishing, kills each collected
 * pid and then calls System.exit(0). Exceptions along the way are printed and swallowed.
 */
package com.alrerix.ysdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessKiller {
    public static void killAppProcesses(Context context) {
        try {
            List<Integer> pidList = new ArrayList<Integer>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcesses(context);
            String packageName;

            if (iterator != null) {
                ActivityManager.RunningAppProcessInfo ai;
                packageName = context.getPackageName();
                while (iterator.hasNext()) {
                    ai = iterator.next();
                    // Only processes named exactly like the package match, so a process named with
                    // a ":suffix" after the package name is not collected.
                    if (ai.processName.equals(packageName)) {
                        pidList.add(ai.pid);
                    }
                }
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // A pid of 0 is skipped, and System.exit still runs after the loop if the current
            // process has not been killed by then.
            for (int pid : pidList) {
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }
            System.exit(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null rather than an empty iterator when the system gives no list, and
     * killAppProcesses checks for that null.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        android.app.ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if(processes == null || processes.isEmpty()) {
            return null;
        }
        return processes.iterator();
    }
}
