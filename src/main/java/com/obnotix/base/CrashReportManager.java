/*
 * Routes crash-reporting calls to an optional ICrashReport implementation chosen at run time from
 * manifest metadata. applicationCreate must run first: it reads the reportCrash flag and, only
 * when that flag is true, loads and instantiates the class named by CrashReportSdkProxyName. Every
 * other method forwards to that instance only while the flag is set and the instance exists, so
 * earlier calls, or calls after a failed load, are at most logged and otherwise dropped. One
 * shared instance holds this state.
 */
package com.obnotix.base;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.obnotix.base.interfaces.ICrashReport;
import com.obnotix.base.utils.Logger;
import com.sdk.common.utils.ClassUtils;
import com.sdk.common.utils.MetaDataUtils;

public class CrashReportManager {
    /**
     * Starts false, so every forwarding method is a no-op until applicationCreate sets it from
     * metadata.
     */
    private boolean reportEnabled = false;
    /**
     * 异常上报对象
     */
    private ICrashReport crashReport;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile CrashReportManager instance;

    private CrashReportManager() {
    }

    /**
     * Leaves crashReport unset when no class name is configured, the class cannot be loaded, or
     * instantiation fails; failures are logged, not rethrown.
     */
    private void loadCrashReportProxy(Context context) {
        try {
            String className = MetaDataUtils.loadMetaDataValue(context, "CrashReportSdkProxyName", "");
            // An empty name also turns reporting off, so a true reportCrash flag without a proxy
            // name still disables all forwarding.
            if (className.isEmpty()) {
                reportEnabled = false;
                return;
            }

            Logger.debug("Crash Report Proxy Class : " + className);
            Class<?> cls = ClassUtils.getInstance().loadClass(context, className);
            if (cls != null) {
                // Needs an accessible no-argument constructor; a class that does not implement
                // ICrashReport throws ClassCastException here, which the catch below logs.
                crashReport = (ICrashReport) cls.newInstance();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static CrashReportManager getInstance() {
        if (instance == null) {
            synchronized (CrashReportManager.class) {
                if (instance == null) {
                    instance = new CrashReportManager();
                }
            }
        }
        return instance;
    }

    public void addJavascriptMonitor(WebView webView) {
        Logger.debug("addJavascriptMonitor , " + webView);
        if (reportEnabled && crashReport != null) {
            crashReport.addJavascriptMonitor(webView);
        }
    }

    public void applicationCreate(Application application) {
        Logger.debug("Application onCreate");
        // Overwrites any earlier value; calling this again re-reads the flag and, if true, loads a
        // fresh proxy instance.
        reportEnabled = MetaDataUtils.loadMetaDataValue(application.getApplicationContext(), "reportCrash", false);
        Logger.debug("是否开启Crash信息上报功能 : " + reportEnabled);

        if (reportEnabled) {
            loadCrashReportProxy(application.getApplicationContext());
            if (crashReport != null) crashReport.applicationCreate(application, reportEnabled);
        }
    }

    /**
     * 手动上报异常信息
     *
     * @param throwable 要上报的异常
     */
    public void caughtException(Throwable throwable) {
        // The throwable reaches Logger even when reporting is off or no proxy was loaded.
        Logger.caughtException(throwable);
        if (reportEnabled && crashReport != null) {
            crashReport.caughtException(throwable);
        }
    }

    public void channelSdkInit(Context context) {
        Logger.debug("Channel Sdk onInit");
        if (reportEnabled && crashReport != null) {
            crashReport.channelSdkInit(context);
        }
    }

    public void exit() {
        if (reportEnabled && crashReport != null) {
            crashReport.exit();
        }
    }

    public void setAppChannelInfo(String channelInfo) {
        Logger.debug("setAppChannelInfo , " + channelInfo);
        if (reportEnabled && crashReport != null) {
            crashReport.setAppChannelInfo(channelInfo);
        }
    }

    public void setAppVersion(String version) {
        Logger.debug("setAppVersion , " + version);

        if (reportEnabled && crashReport != null) {
            crashReport.setAppVersion(version);
        }
    }

    public void setUserInfo(String userId, String userName) {
        Logger.debug("setUserInfo , " + userId + " , " + userName);

        if (reportEnabled && crashReport != null) {
            crashReport.setUserInfo(userId, userName);
        }
    }

    public void uploadExtensionInfo(String key, String value) {
        Logger.debug("uploadExtensionInfo , " + key + " -> " + value);

        if (reportEnabled && crashReport != null) {
            crashReport.uploadExtensionInfo(key, value);
        }
    }
}
