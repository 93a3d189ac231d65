/*
 * Before anything else in the process runs, this code gives each non-main process its own WebView
 * data directory on Android 9 and above. The platform only accepts the suffix before the first
 * WebView in the process is created. onProxyAttachBaseContext is static, so an application that
 * cannot extend this class can call it from its own attachBaseContext.
 */
package com.garnelin.web;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.garnelin.web.utils.Logger;

import java.util.Objects;

public class WebApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called right after the base context is attached, early enough that no WebView exists
        // yet.
        onProxyAttachBaseContext(this, base);
    }

    public static void onProxyAttachBaseContext(Application application, Context base) {

        Logger.log("调用 WebView Application --> onProxyAttachBaseContext");

        // A null context is logged and skipped, leaving the default data directory.
        if(base == null) {
            Logger.error("WebView onProxyAttachBaseContext , Context is Null");
            return;
        }

        // 针对 Android 9.0（API级别 28 ） 的处理，不同进程同时使用 WebView 的处理
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 当前主应用 ProcessName
            String applicationProcessName = base.getPackageName();
            // 当前 WebView 进程 ProcessName
            String webViewProcessName = Application.getProcessName();

            Logger.debug("PackageName : " + applicationProcessName + " , ProcessName : " + webViewProcessName);

            // 当前进程并非主应用的进程，则设置独立的数据目录
            if (!Objects.equals(applicationProcessName, webViewProcessName)) {
                Logger.debug("设置 WebView 独立进程的数据目录");
                // For package "com.app" running in process "com.app:web", the suffix becomes
                // "com.app:web".
                WebView.setDataDirectorySuffix(webViewProcessName);
            }
        }
    }
}
