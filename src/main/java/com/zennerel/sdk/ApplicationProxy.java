/*
 * Passes application-level lifecycle events from MergeApplication on to an optional channel
 * plugin, which PluginRegistry creates as plugin type 12. onProxyAttachBaseContext has to run
 * first, because it loads the plugin configuration and sets the plugin field that every later
 * callback reads. When no plugin can be created, that field stays null and each callback does only
 * its own SDK work. onProxyCreate also registers activity lifecycle forwarding and crash reporting
 * before it hands off to the plugin.
 */
package com.zennerel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obnotix.base.CrashReportManager;
import com.zennerel.sdk.interfaces.plugin.IApplicationProxyListener;
import com.zennerel.sdk.models.Constants;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.ClassUtils;

public final class ApplicationProxy implements IApplicationProxyListener {
    /**
     * Null when the registry has no type 12 entry or its class cannot be instantiated, so every
     * callback null-checks it first.
     */
    public IApplicationProxyListener plugin;

    public ApplicationProxy() {
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile ApplicationProxy instance;
    public static ApplicationProxy getInstance(){
        if (instance == null){
            synchronized (ApplicationProxy.class){
                if (instance == null){
                    instance = new ApplicationProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context context) {
        final PluginRegistry registry = PluginRegistry.getInstance();
        // init reads the config asset, and the registry constructor never adds type 12, so
        // createPlugin must come after init or this lookup finds nothing.
        registry.init(context);

        //渠道 Application 插件
        this.plugin = (IApplicationProxyListener) registry.createPlugin(12);
        ClassUtils.getInstance().closeAndroidPDialog(context);
        if (this.plugin != null){
            Logger.debug("Plugin Application --> 调用渠道onProxyAttachBaseContext");
            this.plugin.onProxyAttachBaseContext(application, context);
        }
    }

    @Override
    public void onProxyCreate(Application application, Context context, Bundle metadata) {
        //创建 Activity 监听
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleProxy());

        //Crash 注册
        CrashReportManager.getInstance().applicationCreate(application);

        //app version
        CrashReportManager.getInstance().setAppVersion(Constants.SDK_VERSION);

        if (plugin != null){
            Logger.debug("Plugin Application --> 调用渠道onProxyCreate");
            plugin.onProxyCreate(application, context, metadata);
        }
    }

    @Override
    public void onProxyTerminate(Application application) {
        if (plugin != null){
            Logger.debug("Plugin Application --> 调用渠道onProxyTerminate");
            plugin.onProxyTerminate(application);
        }
    }

    @Override
    public void onProxyConfigurationChanged(Application application, final Configuration newConfig) {
        if (plugin != null){
            Logger.debug("Plugin Application --> 调用渠道onProxyConfigurationChanged");
            plugin.onProxyConfigurationChanged(application, newConfig);
        }
    }
}
