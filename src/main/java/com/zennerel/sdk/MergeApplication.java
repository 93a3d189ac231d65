/*
 * Application base class that routes framework lifecycle callbacks into static onProxy methods,
 * which log, record a burial point and delegate to ApplicationProxy. Each override calls super
 * first and then the matching static method, and the static methods are public, so they can also
 * be called from another Application's callbacks. onProxyAttachBaseContext also installs a global
 * uncaught-exception handler. onProxyCreate installs MultiDex, passes all manifest meta-data to
 * ApplicationProxy and then notifies AdvertiseManager.
 */
package com.zennerel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.garnelin.simulator.deviceid.CrashHandler;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.MetaDataUtils;

public class MergeApplication extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onProxyAttachBaseContext(this , base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onProxyConfigurationChanged(this , newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onProxyCreate(this, getApplicationContext());

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onProxyTerminate(this);
    }

    public static void onProxyAttachBaseContext(Application application , Context base){
        Logger.log("调用Application --> onProxyAttachBaseContext");
        // A null base returns before the crash handler is set and before ApplicationProxy runs, so
        // the plugin registry and channel plugin are left uninitialised.
        if (base == null){
            Logger.error("onProxyAttachBaseContext , Context is Null");
            return;
        }

        //全局异常捕获
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));

        Logger.burialPoint("调用Application onProxyAttachBaseContext");
        ApplicationProxy.getInstance().onProxyAttachBaseContext(application , base);
    }

    public static void onProxyConfigurationChanged(Application application, Configuration newConfig) {
        Logger.log("调用Application --> onProxyConfigurationChanged");

        Logger.burialPoint("调用Application onProxyConfigurationChanged");
        ApplicationProxy.getInstance().onProxyConfigurationChanged(application , newConfig);
    }

    public static void onProxyTerminate(Application application) {
        Logger.log("调用Application --> onProxyTerminate");

        Logger.burialPoint("调用Application onProxyTerminate");
        ApplicationProxy.getInstance().onProxyTerminate(application);
    }

    public static void onProxyCreate(Application application , Context context) {
        Logger.log("调用Application --> onProxyCreate");
        if (context == null){
            Logger.error("onProxyCreate , Context is Null");
            return;
        }

        Logger.burialPoint("调用Application onProxyCreate");
        //分包
        MultiDex.install(context);
        // MultiDex.install runs before any proxy work, and MetaDataUtils supplies the manifest
        // meta-data as the Bundle that the channel plugin receives.
        ApplicationProxy.getInstance().onProxyCreate(application, context, MetaDataUtils.getAllMetaData(context));
        AdvertiseManager.getInstance().onApplicationCreate(application, context);
    }
}
