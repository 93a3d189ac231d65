/*
 * Acts as an uncaught-exception handler that ends the app's own process when any thread throws,
 * using the Application only to reach the ActivityManager.
 */
package com.garnelin.simulator.deviceid;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Application mApplication;

    public CrashHandler(Application application) {
        mApplication = application;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Kills the current process by its own pid before anything else in the handler.
        android.os.Process.killProcess(android.os.Process.myPid());
        ActivityManager activityManager = (ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // Looks up this pid among the running processes and kills it again only when its process
        // name differs from the package name, as for a secondary process.
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == android.os.Process.myPid()) {
                if (!mApplication.getPackageName().equals(appProcess.processName)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            }
        }
    }
}
