/*
 * Contract that a crash reporting adapter implements. It covers application lifecycle hooks,
 * reporting caught throwables, JavaScript monitoring in a WebView, and tagging reports with
 * channel, version, user and custom key-value data.
 */
package com.obnotix.base.interfaces;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

/**
 * Crash 上报平台的代理 , 实现类在 meta-data CrashReportSdkProxyName 中指定 , 需要公开的无参构造
 */
public interface ICrashReport {

    void addJavascriptMonitor(WebView webView);

    void applicationCreate(Application application, boolean reportEnabled);

    void caughtException(Throwable throwable);

    void channelSdkInit(Context context);

    void exit();

    void setAppChannelInfo(String channelInfo);

    void setAppVersion(String version);

    void setUserInfo(String userId, String userName);

    void uploadExtensionInfo(String key, String value);
}
