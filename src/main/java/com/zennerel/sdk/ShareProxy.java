/*
 * Looks up the type-3 plugin once, when the singleton is built. Because the plugin is held only as
 * Object, init calls its public init(Activity) by reflection.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.utils.Logger;

/**
 * 分享插件 (type 3) 的代理 : 插件以 init(Activity) 初始化
 */
public final class ShareProxy {

    /**
     * Null when no share plugin is registered; init then only logs a warning.
     */
    public final Object sharePlugin;

    public ShareProxy() {
        this.sharePlugin = PluginRegistry.getInstance().createPlugin(3);
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile ShareProxy instance;
    public static ShareProxy getInstance() {
        if (instance == null) {
            synchronized (ShareProxy.class) {
                if (instance == null) {
                    instance = new ShareProxy();
                }
            }
        }
        return instance;
    }

    public void init(final Activity activity) {
        if (sharePlugin == null) {
            Logger.warn("不支持分享插件");
            return;
        }
        // Runs on the UI thread. Any reflection failure, such as a missing init method or an
        // exception thrown inside it, is logged and swallowed.
        activity.runOnUiThread(() -> {
            try {
                Logger.debug("Plugin Share --> 调用渠道init");
                sharePlugin.getClass().getMethod("init", Activity.class).invoke(sharePlugin, activity);
            } catch (Exception e) {
                Logger.error(e);
            }
        });
    }
}
