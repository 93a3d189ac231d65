/*
 * A WebChromeClient that logs each callback it overrides and then hands it to the default
 * WebChromeClient behavior. onProgressChanged adds one extra step before doing so. It looks up a
 * crash-report class by name through ClassUtils and the stored context, then turns on JavaScript
 * monitoring for the view by reflection when that class and its singleton exist. Subclasses get
 * the logging for free and must keep the superclass call in onProgressChanged.
 */
package com.garnelin.web.chrome;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import com.garnelin.web.utils.Logger;
import com.sdk.common.utils.ClassUtils;

import java.lang.reflect.Method;

/**
 * 获取控件变化信息是的代理
 * 该类主要用于处理 Javascript 的警报、确认对话框以及当前网页的标题和图标等信息
 */
public class BaseWebChrome extends WebChromeClient {

    /**
     * Used only to resolve the crash-report class by name in onProgressChanged.
     */
    private final Context mContext;

    public BaseWebChrome(Context context) {
        mContext = context;
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.debug("Base WebChrome onCloseWindow");
        super.onCloseWindow(window);
    }

    /**
     * The default implementation returns false, so the message is not marked as handled.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug("Base WebChrome onConsoleMessage --> "  + consoleMessage.messageLevel()
                + " , " + consoleMessage.message() + " , " + consoleMessage.lineNumber()
                + " , " + consoleMessage.sourceId());
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * The default implementation never invokes the callback, so no location permission is granted
     * here.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.debug("Base WebChrome onGeolocationPermissionsShowPrompt --> Origin : " + origin + " , GeolocationPermissions : " + callback);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public void onHideCustomView() {
        Logger.debug("Base WebChrome onHideCustomView");
        super.onHideCustomView();
    }

    /**
     * The default returns false, so the WebView shows its own alert dialog.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.debug("Base WebChrome onJsAlert --> Url : " + url + " , Message : " + message + " , JsResult : " + result);
        return super.onJsAlert(view, url, message, result);
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.debug("Base WebChrome onJsBeforeUnload --> Url : " + url + " , Message : " + message + " , JsResult : " + result);
        return super.onJsBeforeUnload(view, url, message, result);
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.debug("Base WebChrome onJsConfirm --> Url : " + url + " , Message : " + message + " , JsResult : " + result);
        return super.onJsConfirm(view, url, message, result);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.debug("Base WebChrome onJsPrompt --> Url : " + url + " , Message : " + message + " , DefaultValue : " + defaultValue + " , JsResult : " + result);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @CallSuper
    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        Logger.debug("Base WebChrome onProgressChanged --> Progress : " + newProgress);

        // 若存在崩溃上报组件，则开启 JavaScript 监测
        try {
            // The lookup runs on every progress update. When the class is absent, each update ends
            // in the warning below.
            Class<?> monitor = ClassUtils.getInstance().loadClass(mContext, "com.obnotix.bugly.ReportManager");
            Method getInstance = monitor.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            // getInstance is static, so it is called with a null receiver. A null singleton skips
            // enabling the monitor without error.
            Object monitorObject = getInstance.invoke(null);
            if (monitorObject != null) {
                // The (WebView, boolean) signature must match exactly; any mismatch throws and
                // falls into the catch.
                Method setJavascriptMonitor = monitor.getDeclaredMethod("setJavascriptMonitor", WebView.class, boolean.class);
                setJavascriptMonitor.setAccessible(true);
                setJavascriptMonitor.invoke(monitorObject, view, true);
            }
        } catch (Exception ignored) {
            // A missing class, a missing method, an access failure or an invocation failure all
            // end here. Each is logged only as a warning, and page loading continues.
            Logger.warn("不支持Crash信息上报功能");
        }

        // Runs after the monitoring attempt, whether it succeeded or failed.
        super.onProgressChanged(view, newProgress);
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        Logger.debug("Base WebChrome onShowCustomView --> CustomViewCallback : " + callback);
        callback.onCustomViewHidden();
        super.onShowCustomView(view, callback);
    }

    /**
     * The default returns false, meaning no chooser is shown for the file input.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.debug("Base WebChrome onShowFileChooser --> ValueCallback : " + filePathCallback + " , FileChooserParams : " + fileChooserParams);
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
