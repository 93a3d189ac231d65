/*
 * Front for the update plugin, registry type 13, which PluginRegistry.init fills with a default
 * class when the config names none. init stores the activity and initialises the plugin on the UI
 * thread. update then passes a MergeUpdateConfig to the plugin on the UI thread, but only when
 * that config says the game needs an update.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IUpdate;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.zennerel.sdk.utils.Logger;

public final class UpdateProxy
    implements IUpdate {

    public Activity activity;
    public final IUpdate updatePlugin;

    public UpdateProxy() {
        this.updatePlugin = (IUpdate) PluginRegistry.getInstance().createPlugin(13);
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile UpdateProxy instance;
    public static UpdateProxy getInstance(){
        if (instance == null){
            synchronized (UpdateProxy.class){
                if (instance == null){
                    instance = new UpdateProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Activity activity) {
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updatePlugin != null) {
                    Logger.debug("Plugin Update --> 调用渠道init");
                    updatePlugin.init(activity);
                }else {
                    Logger.warn("不支持更新插件");
                }
            }
        });
    }

    @Override
    public void update(MergeUpdateConfig updateData) {
        if (activity == null){
            Logger.error("Plugin Update --> Activity is Null , Please Make Sure has init ");
            return;
        }

        // updateData is dereferenced here, so it must not be null; a config whose isUpDateGame is
        // false is logged and dropped.
        if (!updateData.isUpDateGame()){
            Logger.error("Plugin Update --> Not Game Update Info ");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (updatePlugin != null) {
                    Logger.log("Plugin Update --> 调用渠道update");
                    // The anonymous Runnable can capture updateData without final because the
                    // parameter is effectively final.
                    updatePlugin.update(updateData);
                }
            }
        });
    }

}
