/*
 * Methods exposed to page script. getUserInfo returns the held account as JSON, and the other four
 * each wrap the request in a ShellEvent and post it through MessageManager, so all handling is
 * left to whoever receives the message. The data strings are passed on as they are, without being
 * parsed.
 */
package com.cynovia.base.web.scripts;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cynovia.base.AppLogger;
import com.cynovia.base.models.account.UserAccount;
import com.cynovia.base.models.event.ShellCode;
import com.cynovia.base.models.event.ShellEvent;
import com.garnelin.ui.message.MessageManager;
import com.google.gson.Gson;

/**
 * 页面调用壳的接口 (window.HGClientMethod) : 每个方法把页面的请求作为 ShellEvent 发出
 */
public class GameJavaScriptBridge {

    /**
     * Both fields are set once, in the constructor. The account is the object that was passed in,
     * so later changes to it show up in getUserInfo.
     */
    public final Activity activity;
    public final UserAccount account;

    public GameJavaScriptBridge(Activity activity, UserAccount account) {
        this.activity = activity;
        this.account = account;
    }

    // 当前登录的账号 , 页面在支付与角色上报时原样传回 (user)
    @JavascriptInterface
    public String getUserInfo() {
        // A new Gson is built on each call; a null account serializes to the text null.
        return new Gson().toJson(account);
    }

    // {"user":{...},"pay":{...}}
    @JavascriptInterface
    public void orderPay(String data) {
        post(new ShellEvent(ShellCode.ORDER_PAY, data));
    }

    // {"dataType":1..5,"user":{...},"role":{...}}
    @JavascriptInterface
    public void submitRoleInfo(String data) {
        post(new ShellEvent(ShellCode.SUBMIT_ROLE_INFO, data));
    }

    @JavascriptInterface
    public void exitGame() {
        post(new ShellEvent(ShellCode.EXIT));
    }

    @JavascriptInterface
    public void switchAccount() {
        post(new ShellEvent(ShellCode.SWITCH_ACCOUNT));
    }

    private void post(ShellEvent event) {
        AppLogger.debug("GameJavaScriptBridge --> " + event);
        MessageManager.getInstance().postMessage(event);
    }
}
