package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * Each method mirrors the main Activity callback of the same name and receives that Activity.
 */
public interface IActivityLifeCycle {



    /**
     * 主 Activity 的 onCreate 函数
     * 
     * @param activity 渠道代理层可直接获取到 启动的 Activity
     */
    @Deprecated
    void onProxyCreate(final Activity activity);
    
    
    /**
     * 主 Activity 的 onCreate 函数 (新增了一个 可绑定的数据参数)
     *
     * @param activity 渠道代理层可直接获取到 启动的 Activity
     */
    void onProxyCreate(Activity activity,Bundle bundle);
    

    /**
     * 主 Activity 的 onNewIntent 函数
     */
    void onProxyNewIntent(Activity activity, Intent intent);

    /**
     * 主 Activity 的 onStart 函数
     */
    void onProxyStart(Activity activity);

    /**
     * 主 Activity 的 onResume 函数
     */
    void onProxyResume(Activity activity);

    /**
     * 主 Activity 的 onPause 函数
     */
    void onProxyPause(Activity activity);

    /**
     * 主 Activity 的 onStop 函数
     */
    void onProxyStop(Activity activity);

    /**
     * 主 Activity 的 onDestroy 函数
     */
    void onProxyDestroy(Activity activity);

    /**
     * 主 Activity 的 onRestart 函数
     */
    void onProxyRestart(Activity activity);

    /**
     * 主 Activity 的 onSaveInstanceState 函数
     */
    void onProxySaveInstanceState(Activity activity, Bundle outState);

    /**
     * 主 Activity 的 onRestoreInstanceState 函数
     */
    void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState);

    /**
     * 主 Activity 的 onActivityResult 函数
     */
    void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 主 Activity 的 onRequestPermissionsResult 函数
     */
    void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 主 Activity 的 onConfigurationChanged 函数
     */
    void onProxyConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 主 Activity 的 onWindowFocusChanged 函数
     */
    void onProxyWindowFocusChanged(Activity activity, boolean hasFocus);


}
