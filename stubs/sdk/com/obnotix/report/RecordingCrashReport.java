package com.obnotix.report;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.obnotix.base.interfaces.ICrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a crash-report platform, which is not rebuilt here: it records every call it is
 * given (as "method:arguments"), so the reports can be read back.
 */
public class RecordingCrashReport implements ICrashReport {

    public static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void addJavascriptMonitor(WebView webView) {
        records.add("addJavascriptMonitor:" + webView.getClass().getSimpleName());
    }

    @Override
    public void applicationCreate(Application application, boolean reportEnabled) {
        records.add("applicationCreate:" + reportEnabled);
    }

    @Override
    public void caughtException(Throwable throwable) {
        records.add("caughtException:" + throwable);
    }

    @Override
    public void channelSdkInit(Context context) {
        records.add("channelSdkInit");
    }

    @Override
    public void exit() {
        records.add("exit");
    }

    @Override
    public void setAppChannelInfo(String channelInfo) {
        records.add("setAppChannelInfo:" + channelInfo);
    }

    @Override
    public void setAppVersion(String version) {
        records.add("setAppVersion:" + version);
    }

    @Override
    public void setUserInfo(String userId, String userName) {
        records.add("setUserInfo:" + userId + "," + userName);
    }

    @Override
    public void uploadExtensionInfo(String key, String value) {
        records.add("uploadExtensionInfo:" + key + "=" + value);
    }
}
