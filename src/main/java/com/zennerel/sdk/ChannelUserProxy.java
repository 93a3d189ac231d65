/*
 * A lazily created singleton that stands in for the channel's user plugin, obtained from
 * PluginRegistry with plugin type 1. It forwards login, logout, exit, real-name and extra-data
 * calls to that plugin. init must be called first: it stores the activity that login, logout and
 * realName need, and those methods return early with an error log if the activity is null. Calls
 * that touch the plugin or show UI are posted to the UI thread. When logout or exit is
 * unsupported, the SDK's own LogoutDialog or ExitGameDialog is shown instead.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.ui.exit.ExitGameDialog;
import com.zennerel.sdk.ui.logout.LogoutDialog;
import com.zennerel.sdk.utils.Logger;

import org.json.JSONObject;

public final class ChannelUserProxy implements IUser {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile ChannelUserProxy instance;

    public Activity activity;
    /**
     * Created when the singleton is constructed and may be null, so each forwarding method checks
     * it.
     */
    public IUser channelUser = (IUser) PluginRegistry.getInstance().createPlugin(1);

    /**
     * Runs on the UI thread from init and does nothing if the registry returned no plugin, even in
     * debug mode. In debug mode with channel id 2, it tries to replace the plugin with a
     * reflectively created SkwUser; if that fails, the registry plugin is kept and still
     * initialised.
     */
    private void initPlugin(final Activity activity) {
        if (channelUser != null) {
            Logger.log("Plugin User --> 调用渠道User , init");
            // 调试模式下渠道类型为2时直接加载SkwUser插件
            if (MergeManager.isDebugger) {
                int channelId = MergeManager.getInstance().channelConfig.getChannelId();
                if (channelId == 2) {
                    Logger.debug("Init Plugin Name : com.zennerel.channel.skw.SkwUser");
                    Object plugin = null;
                    // 加载失败时保留已创建的渠道User插件
                    try {
                        plugin = Class.forName("com.zennerel.channel.skw.SkwUser").getDeclaredConstructor().newInstance();
                        this.channelUser = (IUser) plugin;
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
            channelUser.init(activity);
        }
    }

    /**
     * Takes the activity from MergeManager rather than from this proxy's field.
     */
    public static void showLogoutDialog() {
        final Activity activity = MergeManager.getInstance().getGameActivity();
        activity.runOnUiThread(() -> {
            new LogoutDialog(activity).show();
        });
    }

    public static void showExitGameDialog(Activity activity) {
        activity.runOnUiThread(() -> {
            new ExitGameDialog(activity).show();
        });
    }

    public static ChannelUserProxy getInstance() {
        if (instance == null) {
            synchronized (ChannelUserProxy.class) {
                if (instance == null) {
                    instance = new ChannelUserProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public final void init(Activity activity) {
        this.activity = activity;
        activity.runOnUiThread(() -> {
            initPlugin(activity);
        });
    }

    @Override
    public final void login() {
        if (activity == null) {
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }
        activity.runOnUiThread(() -> {
            if (channelUser != null) {
                Logger.log("Plugin User --> 调用渠道login");
                channelUser.login();
            }
        });
    }

    @Override
    public final boolean supportLogoutMethod() {
        if (channelUser != null) {
            Logger.log("Plugin User --> 调用渠道supportLogoutMethod");
            return channelUser.supportLogoutMethod();
        }
        return false;
    }

    @Override
    public final boolean supportExitGameMethod() {
        if (channelUser != null) {
            Logger.log("Plugin User --> 调用渠道supportExitGameMethod");
            return channelUser.supportExitGameMethod();
        }
        return false;
    }

    @Override
    public final boolean supportRealNameMethod() {
        if (channelUser != null) {
            Logger.log("Plugin User --> 调用渠道supportRealNameMethod");
            return channelUser.supportRealNameMethod();
        }
        return false;
    }

    @Override
    public final void logout() {
        if (activity == null) {
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }
        activity.runOnUiThread(() -> {
            // supportLogoutMethod already returns false for a null plugin, so the unsupported and
            // missing-plugin cases both end in the SDK logout dialog.
            if (supportLogoutMethod()) {
                if (channelUser != null) {
                    Logger.log("Plugin User --> 调用渠道logout");
                    channelUser.logout();
                } else {
                    showLogoutDialog();
                }
            } else {
                showLogoutDialog();
            }
        });
    }

    @Override
    public final void exitGame(final Activity activity) {
        // Uses the activity argument instead of the stored one, so it does not depend on init; a
        // null argument throws here.
        activity.runOnUiThread(() -> {
            if (supportExitGameMethod()) {
                if (channelUser != null) {
                    Logger.log("Plugin User --> 调用渠道exitGame");
                    channelUser.exitGame(activity);
                } else {
                    showExitGameDialog(activity);
                }
            } else {
                showExitGameDialog(activity);
            }
        });
    }

    @Override
    public final void realName(final JSONObject params) {
        if (activity == null) {
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }
        activity.runOnUiThread(() -> {
            // If real-name is unsupported or there is no plugin, the call is dropped and nothing
            // is shown.
            if (supportRealNameMethod()) {
                if (channelUser != null) {
                    Logger.log("Plugin User --> 调用渠道realName");
                    channelUser.realName(params);
                }
            }
        });
    }

    @Override
    public final void submitExtraData(MergeUserExtraData extraData) {
        // Runs on the caller's thread with no activity check, so it forwards even before init.
        if (channelUser != null) {
            Logger.log("Plugin User --> 调用渠道submitExtraData");
            channelUser.submitExtraData(extraData);
        }
    }
}
