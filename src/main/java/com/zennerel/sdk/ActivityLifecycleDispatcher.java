/*
 * Forwards Android activity lifecycle callbacks to one plugin, created from registry slot 9, but
 * only for the activity that MergeManager records as the game activity, matched by local class
 * name. The two onProxyCreate variants also accept an activity whose local class name equals the
 * GAME_ACTIVITY manifest metadata value. A few callbacks do extra work that does not depend on the
 * plugin. Destroy can stop crash reporting and always notifies EmergencyProxy. Activity results go
 * to the switch-pay and emergency payment proxies when the MergeManager flags are set, and
 * permission results always go to PermissionManager first.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.obnotix.base.CrashReportManager;
import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;
import com.garnelin.permission.manager.PermissionManager;
import com.sdk.common.utils.MetaDataUtils;

public final class ActivityLifecycleDispatcher implements IActivityLifeCycle {

    /**
     * Volatile, so that the double-checked locking in getInstance gives other threads a fully
     * constructed dispatcher and never a half-built one.
     */
    public static volatile ActivityLifecycleDispatcher instance;

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each building a dispatcher and its plugin.
     */
    public static ActivityLifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * May be null when slot 9 yields no plugin, and every forwarding call checks for that; the
     * extra work in destroy, activity-result and permission-result still runs without it.
     */
    public final IActivityLifeCycle delegate;

    public ActivityLifecycleDispatcher() {
        // The plugin is created once, when the singleton is first built, so a null result here
        // disables all forwarding for the life of this instance.
        delegate = (IActivityLifeCycle) PluginRegistry.getInstance().createPlugin(9);
    }

    @Override
    public final void onProxyCreate(Activity activity) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyCreate , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyCreate , Run Game Activity");
                delegate.onProxyCreate(activity);
            } else {
                //额外拥有一个MetaData配置入口
                String activityName = MetaDataUtils.loadMetaDataValue(activity, "GAME_ACTIVITY", "");
                // An absent key yields the empty default, which is rejected before the name
                // comparison. For example, metadata "MainActivity" and an activity whose local
                // class name is "MainActivity" is forwarded even when MergeManager has no game
                // activity recorded.
                if (!activityName.isEmpty() && activityName.equals(activity.getLocalClassName())) {
                    Logger.debug("Plugin ActivityLifeCycle --> onProxyCreate , Run Game Activity MetaData Config");
                    delegate.onProxyCreate(activity);
                }
            }
        }
    }

    @Override
    public final void onProxyCreate(Activity activity, Bundle savedInstanceState) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyCreate , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyCreate , Run Game Activity");
                delegate.onProxyCreate(activity, savedInstanceState);
            } else {
                //额外拥有一个MetaData配置入口
                String activityName = MetaDataUtils.loadMetaDataValue(activity, "GAME_ACTIVITY", "");
                if (!activityName.isEmpty() && activityName.equals(activity.getLocalClassName())) {
                    Logger.debug("Plugin ActivityLifeCycle --> onProxyCreate , Run Game Activity MetaData Config");
                    delegate.onProxyCreate(activity, savedInstanceState);
                }
            }
        }
    }

    @Override
    public final void onProxyStart(Activity activity) {
        // From here on, callbacks have no metadata fallback, so only the activity that matches
        // MergeManager's recorded game activity reaches the plugin.
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyStart , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyStart , Run Game Activity");
                delegate.onProxyStart(activity);
            }
        }
    }

    @Override
    public final void onProxyResume(Activity activity) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyResume , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyResume , Run Game Activity");
                delegate.onProxyResume(activity);
            }
        }
    }

    @Override
    public final void onProxyPause(Activity activity) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyPause , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyPause , Run Game Activity");
                delegate.onProxyPause(activity);
            }
        }
    }

    @Override
    public final void onProxyStop(Activity activity) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyStop , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyStop , Run Game Activity");
                delegate.onProxyStop(activity);
            }
        }
    }

    @Override
    public final void onProxyDestroy(Activity activity) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyDestroy , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyDestroy , Run Game Activity");
                delegate.onProxyDestroy(activity);

                // MergeManager hears of the game activity's destruction only after the plugin
                // does, and only when a plugin exists.
                MergeManager.getInstance().onGameActivityDestroy();
            }
        }

        // This is checked apart from the delegate, so crash reporting stops when the game activity
        // is destroyed even if no plugin was loaded.
        if (isGameActivity(activity)) {
            CrashReportManager.getInstance().exit();
        }

        // Runs on every proxied destroy, whether or not the activity is the game activity.
        EmergencyProxy.getInstance().onDestroy();
    }

    @Override
    public final void onProxyRestart(Activity activity) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRestart , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyRestart , Run Game Activity");
                delegate.onProxyRestart(activity);
            }
        }
    }

    @Override
    public final void onProxySaveInstanceState(Activity activity, Bundle outState) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxySaveInstanceState , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxySaveInstanceState , Run Game Activity");
                delegate.onProxySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public final void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRestoreInstanceState , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyRestoreInstanceState , Run Game Activity");
                delegate.onProxyRestoreInstanceState(activity, savedInstanceState, persistentState);
            }
        }
    }

    @Override
    public final void onProxyNewIntent(Activity activity, Intent intent) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyNewIntent , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyNewIntent , Run Game Activity");
                delegate.onProxyNewIntent(activity, intent);
            }
        }
    }


    @Override
    public final void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyActivityResult , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyActivityResult , Run Game Activity");
                delegate.onProxyActivityResult(activity, requestCode, resultCode, intent);
            }
        }
        // The payment proxies get the result for any activity and with or without a plugin. If
        // both flags are set, both the switch-pay and emergency proxies receive the same result.
        if (MergeManager.isSwitchPay) {
            SwitchPayProxy.getInstance().onActivityResult(requestCode, resultCode, intent);
        }

        if (MergeManager.isEmergency) {
            // The emergency proxy needs the current payment parameters, so the result is dropped
            // for it when MergeManager holds none.
            if (MergeManager.getInstance().getCurrentPayParams() != null) {
                EmergencyProxy.getInstance().onActivityResult(MergeManager.getInstance().getCurrentPayParams(), requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public final void onProxyConfigurationChanged(Activity activity, Configuration newConfig) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyConfigurationChanged , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyConfigurationChanged , Run Game Activity");
                delegate.onProxyConfigurationChanged(activity, newConfig);
            }
        }
    }

    @Override
    public final void onProxyWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyWindowFocusChanged , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyWindowFocusChanged , Run Game Activity");
                delegate.onProxyWindowFocusChanged(activity, hasFocus);
            }
        }
    }

    @Override
    public final void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission manager runs first and for every activity, so its pending requests
        // resolve even when no plugin exists or the activity isn't the game activity.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (delegate != null) {
            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRequestPermissionsResult , Activity : " + activity.getLocalClassName());
            if (isGameActivity(activity)) {
                Logger.debug("Plugin ActivityLifeCycle --> onProxyRequestPermissionsResult , Run Game Activity");
                delegate.onProxyRequestPermissionsResult(activity, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Compares local class names rather than instances, so a recreated instance of the game
     * activity class still matches. For example, if "ui.GameActivity" is recorded and a new
     * "ui.GameActivity" appears after rotation, the result is true. It returns false while
     * MergeManager has no game activity.
     */
    public static boolean isGameActivity(Activity activity) {
        return (MergeManager.getInstance().getGameActivity() != null && activity.getLocalClassName().equals(MergeManager.getInstance().getGameActivity().getLocalClassName()));
    }

}
