/*
 * Channel user plugin. The three support methods let callers check whether logout, exit and
 * real-name are available before calling them, and realName takes its request as JSON.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.MergeUserExtraData;

import org.json.JSONObject;

/**
 * 渠道用户插件 (type 1)
 */
public interface IUser {

    void init(Activity activity);

    void login();

    void logout();

    void exitGame(Activity activity);

    void realName(JSONObject data);

    void submitExtraData(MergeUserExtraData data);

    boolean supportLogoutMethod();

    boolean supportExitGameMethod();

    boolean supportRealNameMethod();
}
