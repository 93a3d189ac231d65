/*
 * Adapts proxied activity lifecycle callbacks to the channel SDK by forwarding each one to the
 * BstSDKManager singleton. Each forwarded callback writes a debug line, then calls the matching
 * BstSDKManager method with only the arguments it takes; the Activity itself is dropped except in
 * onConfigurationChanged, which passes the activity's Application. Creation, instance-state save
 * and restore, and window-focus changes are left empty, so the channel SDK receives none of them.
 */
package com.zennerel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.bstsdk.usrcck.BstSDKManager;
import com.zennerel.sdk.channel.ChannelProxyActivityLifeCycle;
import com.zennerel.sdk.utils.Logger;

public class ChannelActivityLifeCycle extends ChannelProxyActivityLifeCycle {
    /**
     * Left empty: creation is not forwarded, unlike start, resume and the other steps below.
     */
    @Override
    public void onProxyCreate(Activity activity) {

    }

    @Override
    public void onProxyStart(Activity activity) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyStart");
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onProxyRestart(Activity activity) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyRestart");
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onProxyResume(Activity activity) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyResume");
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onProxyPause(Activity activity) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyPause");
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onProxyStop(Activity activity) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyStop");
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onProxyDestroy(Activity activity) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyDestroy");
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onProxyNewIntent(Activity activity, Intent intent) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyNewIntent");
        BstSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyActivityResult");
        // Request and result codes and the data Intent pass through unchanged, so matching a
        // result to its request is left to BstSDKManager.
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProxyConfigurationChanged(Activity activity, Configuration newConfig) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyConfigurationChanged");
        // The SDK receives the Application rather than the Activity together with the new
        // configuration.
        BstSDKManager.getInstance().onConfigurationChanged(activity.getApplication(), newConfig);
    }

    @Override
    public void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("700 --> 调用渠道ActivityLifeCycle , onProxyRequestPermissionsResult");
        // Permission names and grant results are forwarded as the same array references this
        // callback received.
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Empty, so no channel state is written into outState and nothing is read back on restore.
     */
    @Override
    public void onProxySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {

    }

    /**
     * Focus changes are not forwarded to the channel SDK.
     */
    @Override
    public void onProxyWindowFocusChanged(Activity activity, boolean hasFocus) {

    }
}
