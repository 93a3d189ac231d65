/*
 * Lets a device id provider override only the methods it needs. Unless a subclass overrides them,
 * it reports itself unsupported, binds nothing and answers "unknown" for each id. Its package
 * lookups all go through loadPackageInfo, which picks the API-level form of
 * PackageManager.getPackageInfo and returns null, after logging, when the lookup fails.
 */
package com.garnelin.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garnelin.mobile.interfaces.IImplInterfaces;

/**
 * 所有 Impl 的抽象基类
 * <p>
 * The providers name their methods in three ways; each name below falls back on the next, so a
 * provider overrides whichever it uses: isSupport → isSupported → isAvailable, init → bind and
 * getXxId → getXxid.
 */
public abstract class BaseProvider implements IImplInterfaces {

    /**
     * The PackageManager for every lookup comes from this context, so a null context makes each
     * lookup fail inside the try: it logs an error and returns null rather than throwing.
     */
    protected final Context context;
    //对于获取不了的数据值 , 这里进行统一命名为 unknown
    protected final String unknown = "unknown";

    public BaseProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupport() {
        return isSupported();
    }

    public boolean isSupported() {
        return isAvailable();
    }

    /**
     * The last link of the support chain answers false, so a provider is unsupported unless it
     * overrides this or an earlier link.
     */
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void init() {
        bind();
    }

    public void bind() {
    }

    @Override
    public String getAaId() {
        return getAaid();
    }

    @Override
    public String getOaId() {
        return getOaid();
    }

    @Override
    public String getVaId() {
        return getVaid();
    }

    @Override
    public String getUdId() {
        return getUdid();
    }

    public String getAaid() {
        return unknown;
    }

    public String getOaid() {
        return unknown;
    }

    public String getVaid() {
        return unknown;
    }

    public String getUdid() {
        return unknown;
    }

    /**
     * findPackage and the one-argument getPackageInfo are aliases for the same lookup, with flags
     * 0.
     */
    protected PackageInfo findPackage(String packageName) {
        return loadPackageInfo(packageName);
    }

    protected PackageInfo getPackageInfo(String packageName) {
        return loadPackageInfo(packageName);
    }

    protected PackageInfo getPackageInfo(String packageName, int flags) {
        return loadPackageInfo(packageName, flags);
    }

    protected PackageInfo loadPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // From API 33 (TIRAMISU) the flags go in as a PackageInfoFlags object, and older
            // levels take the int form. A package that is not installed throws
            // NameNotFoundException, which the catch turns into a logged null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
        } catch (Exception error) {
            DebugLogger.error("loadPackageInfo", error);
        }
        return packageInfo;
    }

    protected PackageInfo loadPackageInfo(String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
            } else {
                packageInfo = packageManager.getPackageInfo(packageName, flags);
            }
        } catch (Exception error) {
            DebugLogger.error("loadPackageInfo", error);
        }
        return packageInfo;
    }

}
