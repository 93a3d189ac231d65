/*
 * WebView for the game page. initData installs the chrome and web clients and registers the view
 * with the crash report monitor. The two public call methods each build a script and run it in the
 * page through callPage.
 */
package com.cynovia.base.web;

import android.content.Context;
import android.util.AttributeSet;

import com.cynovia.base.AppLogger;
import com.garnelin.web.BaseWebView;
import com.garnelin.web.chrome.BaseWebChrome;
import com.garnelin.web.client.BaseWebClient;
import com.obnotix.base.CrashReportManager;

import org.json.JSONObject;

/**
 * H5 游戏页面 : 结果通过页面的全局函数 onPayResult(status, orderId) 与 onLogout() 通知页面
 */
public class GameWebView extends BaseWebView {

    public GameWebView(Context context) {
        super(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData() {
        setWebChrome(new BaseWebChrome(getContext()));
        setWebClient(new BaseWebClient(getContext()));
        CrashReportManager.getInstance().addJavascriptMonitor(this);
    }

    // 支付结果 : status 为 1 时支付完成
    public void callPayResult(int status, String orderId) {
        // JSONObject.quote wraps orderId in double quotes and escapes it, so it always forms a JS
        // string literal; status 1 with order A1 gives onPayResult(1,"A1").
        callPage("onPayResult(" + status + "," + JSONObject.quote(orderId) + ")");
    }

    // 账号已登出 , 页面回到登录前的状态
    public void callLogout() {
        callPage("onLogout()");
    }

    private void callPage(String script) {
        AppLogger.debug("GameWebView --> " + script);
        // The result callback is null, so anything the page function returns is discarded.
        evaluateJavascript("javascript:" + script, null);
    }
}
