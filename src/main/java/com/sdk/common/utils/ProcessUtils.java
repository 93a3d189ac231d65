/*
 * Decides whether code runs in the app's main process and runs a task only there. The process name
 * comes from Application.getProcessName on Android 9 and later, and before that from the running
 * process list, matched by pid.
 */
package com.sdk.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.Objects;

/**
 * 进程判断
 */
public class ProcessUtils {

    private ProcessUtils() {
    }

    // 只在主进程 (进程名等于包名) 中执行
    public static void runIfMainProcess(Context context, Runnable task) {
        String processName = getProcessName(context);
        // If the name can't be found, the task still runs, so an unknown process counts as main. A
        // process such as com.x:remote is skipped.
        if (processName == null || Objects.equals(processName, context.getPackageName())) {
            task.run();
        } else {
            Logger.debug("runIfMainProcess --> skip in process " + processName);
        }
    }

    private static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which leaves the name unknown.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
