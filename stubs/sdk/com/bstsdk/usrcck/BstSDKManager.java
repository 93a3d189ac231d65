/*
 * Keeps one shared instance and appends each call's name to calls. Init answers success, and login
 * signs in a guest id kept in shared preferences. Recharge reports a failure unless answerRecharge
 * is overridden. Every callback is posted to the main looper, so it runs only once that looper is
 * idled.
 */
package com.bstsdk.usrcck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.GCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK (com.bstsdk.usrcck), which is not served
 * here and is not rebuilt. init succeeds; the login window signs in this device's guest account;
 * logout logs out; a recharge is never paid (sdk_recharge_fail). It keeps the role and the order
 * it was given, and records the lifecycle calls, so they can be read. Callbacks arrive on the
 * main thread, as the channel's do.
 */
public class BstSDKManager {

    public static volatile BstSDKManager instance;

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public GCallback callback;
    public Activity activity;
    public GameRoleData role;
    public GameRoleData rechargeRole;
    public OrderInfo order;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BstSDKManager getInstance() {
        if (instance == null) {
            synchronized (BstSDKManager.class) {
                if (instance == null) {
                    instance = new BstSDKManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, GCallback callback) {
        calls.add("init");
        this.activity = activity;
        this.callback = callback;
        handler.post(callback::sdk_init_success);
    }

    public void SdkShowLogin() {
        calls.add("SdkShowLogin");
        String userId = guestUserId();
        handler.post(() -> callback.sdk_login_success(userId));
    }

    public void SdkLogout() {
        calls.add("SdkLogout");
        handler.post(callback::sdk_logout);
    }

    public void SdkChangeAccount() {
        calls.add("SdkChangeAccount");
    }

    public void SdkUploadGameRoleInfo(GameRoleData role) {
        calls.add("SdkUploadGameRoleInfo");
        this.role = role;
    }

    public void SdkShowRecharge(GameRoleData role, OrderInfo order, String timestamp, String sign) {
        calls.add("SdkShowRecharge");
        this.rechargeRole = role;
        this.order = order;
        handler.post(() -> answerRecharge(order));
    }

    /** The player does not pay. */
    protected void answerRecharge(OrderInfo order) {
        callback.sdk_recharge_fail(-1, "用户未支付");
    }

    // 本机的游客账号 : 首次登录时生成
    private String guestUserId() {
        SharedPreferences preferences = activity.getSharedPreferences("BstSdkGuest", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.edit().putString("userId", userId).commit();
        }
        return userId;
    }

    public void attachBaseContext(Application application, Context base) {
        calls.add("attachBaseContext");
    }

    public void onAppCreate(Application application) {
        calls.add("onAppCreate");
    }

    public void onTerminate(Application application) {
        calls.add("onTerminate");
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }
}
