/*
 * Front for the switch-pay plugin, registry type 10, which PayProxy uses when
 * MergeManager.isSwitchPay is set. init stores the activity and initialises the plugin on the UI
 * thread, or reports 404104 to MergeManager when no plugin could be created. hasInitialized is
 * false without an activity or a plugin, and otherwise asks the plugin. pay and onActivityResult
 * check it first and report 404104 when it is false.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.sdk.interfaces.plugin.ISwitchPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;

public final class SwitchPayProxy
    implements ISwitchPay {

    public Activity activity;
    public final ISwitchPay switchPayPlugin;

    public SwitchPayProxy() {
        // Created once with the singleton, so type 10 must already be in the registry when
        // getInstance is first called.
        this.switchPayPlugin = (ISwitchPay) PluginRegistry.getInstance().createPlugin(10);
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile SwitchPayProxy instance;
    public static SwitchPayProxy getInstance(){
        if (instance == null){
            synchronized (SwitchPayProxy.class){
                if (instance == null){
                    instance = new SwitchPayProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Activity activity, final MergePayParams mergePayParams){
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (switchPayPlugin != null) {
                    Logger.log("Plugin SwitchPay --> 调用渠道init");
                    switchPayPlugin.init(activity, mergePayParams);
                } else {
                    MergeManager.getInstance().onResult(404104, "切支付插件加载失败");
                }
            }
        });
    }

    @Override
    public void pay(final MergePayParams mergePayParams) {
        if (activity == null){
            Logger.error("Plugin SwitchPay --> Activity is Null , Please Make Sure has init ");
            return;
        }

        Logger.log("Plugin SwitchPay --> 调用渠道pay");

        // For example, a call before init returns at the activity check with no result, while a
        // call after init whose plugin reports it is not initialised sends 404104 to MergeManager.
        if (!this.hasInitialized()){
            MergeManager.getInstance().onResult(404104, "切支付插件初始化失败");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != switchPayPlugin) {
                    switchPayPlugin.pay(mergePayParams);
                }
            }
        });
    }

    @Override
    public boolean hasInitialized() {
        if (activity == null){
            Logger.error("Plugin SwitchPay --> Activity is Null , Please Make Sure has init ");
            return false;
        }
        if (switchPayPlugin != null) {
            Logger.log("Plugin SwitchPay --> 调用渠道hasInitialized");
            return switchPayPlugin.hasInitialized();
        }
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Without its own activity check, a call before init makes hasInitialized false and
        // reports 404104, whereas pay would return silently.
        if (!hasInitialized()){
            MergeManager.getInstance().onResult(404104, "切支付插件初始化失败");
            return;
        }

        if (switchPayPlugin != null) {
            Logger.log("Plugin SwitchPay --> 调用渠道onActivityResult");
            switchPayPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
