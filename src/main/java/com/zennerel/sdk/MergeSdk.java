/*
 * Gives the game one singleton facade. Setup goes to MergeManager, user actions to
 * ChannelUserProxy, and forwarded activity callbacks to ActivityLifecycleDispatcher.
 * setSdkListener should be called before initSdk, because initSdk passes the listener held at that
 * moment to MergeManager.init; a later call only changes the stored field.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.utils.Logger;

/**
 * 游戏调用聚合 SDK 的入口
 */
public final class MergeSdk {

    /**
     * Read only by initSdk, and null if setSdkListener was never called.
     */
    private IMergeListener sdkListener;

    /**
     * 双重校验锁单实例写法
     */
    public static volatile MergeSdk instance;
    public static MergeSdk getInstance() {
        if (instance == null) {
            synchronized (MergeSdk.class) {
                if (instance == null) {
                    instance = new MergeSdk();
                }
            }
        }
        return instance;
    }

    public void setSdkListener(IMergeListener listener) {
        this.sdkListener = listener;
    }

    public void initSdk(Activity activity, String appId, String appKey) {
        Logger.log("调用 MergeSdk --> initSdk");
        MergeManager.getInstance().init(activity, appId, appKey, sdkListener);
    }

    /**
     * Login, logout and exit go straight to ChannelUserProxy, with no check that initSdk ran
     * first.
     */
    public void showLogin() {
        ChannelUserProxy.getInstance().login();
    }

    public void showLogout() {
        ChannelUserProxy.getInstance().logout();
    }

    public void showExitGame(Activity activity) {
        ChannelUserProxy.getInstance().exitGame(activity);
    }

    /**
     * @param requestOrder true : 先向后台下单 , 再以聚合订单发起渠道支付 ; false : 以传入的参数直接发起渠道支付
     */
    public void showPay(MergePayParams payParams, boolean requestOrder) {
        if (requestOrder) {
            MergeManager.getInstance().requestPayOrder(payParams);
        } else {
            // pay is static and takes the manager instance as its first argument.
            MergeManager.pay(MergeManager.getInstance(), payParams);
        }
    }

    public void submitExtraData(MergeUserExtraData extraData) {
        MergeManager.getInstance().reportExtraData(extraData);
    }

    // H5 游戏地址 : 壳包登录时后台下发
    public String getGameUrl() {
        // Reads MergeManager's public shellExtension field directly, so the value is whatever was
        // last stored there.
        return MergeManager.getInstance().shellExtension;
    }

    /**
     * The onMerge methods forward unchanged to ActivityLifecycleDispatcher, which reaches the
     * channel plugin only for the game activity; activity results also reach the pay hooks for any
     * activity.
     */
    public void onMergeActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityLifecycleDispatcher.getInstance().onProxyActivityResult(activity, requestCode, resultCode, data);
    }

    public void onMergeRestart(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().onProxyRestart(activity);
    }

    public void onMergeNewIntent(Activity activity, Intent intent) {
        ActivityLifecycleDispatcher.getInstance().onProxyNewIntent(activity, intent);
    }

    public void onMergeConfigurationChanged(Activity activity, Configuration newConfig) {
        ActivityLifecycleDispatcher.getInstance().onProxyConfigurationChanged(activity, newConfig);
    }

    /**
     * Permission results reach PermissionManager for any activity, even when no channel plugin
     * exists.
     */
    public void onMergeRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ActivityLifecycleDispatcher.getInstance().onProxyRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onMergeWindowFocusChanged(Activity activity, boolean hasFocus) {
        ActivityLifecycleDispatcher.getInstance().onProxyWindowFocusChanged(activity, hasFocus);
    }

    public void onMergeSaveInstanceState(Activity activity, Bundle outState) {
        ActivityLifecycleDispatcher.getInstance().onProxySaveInstanceState(activity, outState);
    }

    public void onMergeRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        ActivityLifecycleDispatcher.getInstance().onProxyRestoreInstanceState(activity, savedInstanceState, persistentState);
    }
}
