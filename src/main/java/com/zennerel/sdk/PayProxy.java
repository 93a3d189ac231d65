/*
 * Front for the payment plugin, registry type 2, which is created once when the singleton is first
 * built. init stores the activity and initialises the plugin on the UI thread. pay needs that
 * earlier init and then, on the UI thread, routes to SwitchPayProxy when MergeManager.isSwitchPay
 * is set, or to the plugin otherwise. With no plugin, pay does nothing and initPayChannelExtension
 * returns an empty JSONObject.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;

import org.json.JSONObject;

public final class PayProxy
    implements IPay
{

    public Activity activity;
    /**
     * Resolved in the constructor, so the registry must already hold the config entries when
     * getInstance is first called, or this stays null for the singleton's lifetime.
     */
    public final IPay payPlugin;

    public PayProxy() {
        this.payPlugin = (IPay)PluginRegistry.getInstance().createPlugin(2);
    }

    /**
     * 双重校验锁单实例写法
     */
    public static volatile PayProxy instance;
    public static PayProxy getInstance(){
        if (instance == null){
            synchronized (PayProxy.class){
                if (instance == null){
                    instance = new PayProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Activity activity){
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (payPlugin != null) {
                    Logger.log("Plugin Pay --> 调用渠道init");
                    payPlugin.init(activity);
                }
            }
        });
    }

    @Override
    public void pay(final MergePayParams mergePayParams) {
        if (activity == null){
            Logger.error("Plugin Pay --> Activity is Null , Please Make Sure has init ");
            return;
        }

        // pay may be called from any thread; runOnUiThread runs the work at once when already on
        // the UI thread and posts it otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doPay(mergePayParams);
            }
        });
    }

    @Override
    public JSONObject initPayChannelExtension() {
        JSONObject jsonObject = new JSONObject();
        if (activity == null){
            Logger.error("Plugin Pay --> Activity is Null , Please Make Sure has init ");
            return jsonObject;
        }

        if (payPlugin != null) {
            Logger.log("Plugin Pay --> 调用渠道initPayChannelExtension");
            return payPlugin.initPayChannelExtension();
        }
        return jsonObject;
    }

    private void doPay(final MergePayParams mergePayParams) {

        //切支付的优先级最高
        if (payPlugin != null) {
            // Switch pay is reached only when a pay plugin exists, so without one the request ends
            // with no result reported.
            if (MergeManager.isSwitchPay){
                Logger.log("Plugin Pay --> 调用切支付pay");
                SwitchPayProxy.getInstance().pay(mergePayParams);
            }else {
                Logger.log("Plugin Pay --> 调用渠道pay");
                payPlugin.pay(mergePayParams);
            }
        }
    }
}
