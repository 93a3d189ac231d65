package com.garnelin.mobile.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garnelin.mobile.interfaces.IImplInterfaces;
import com.garnelin.mobile.utils.Logger;

/**
 * 所有 Impl 的抽象基类
 */
public abstract class BaseImpl implements IImplInterfaces {

    protected final Context mContext;
    //对于获取不了的数据值 , 这里进行统一命名为 unknown
    protected final String unknown = "unknown";

    public BaseImpl(Context context) {
        mContext = context;
    }

    /**
     * Looks up package info with no extra flags. Any exception, such as a package that is not
     * installed, is logged and yields null, so callers must null-check the result.
     */
    protected PackageInfo loadPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            android.content.pm.PackageManager packageManager = mContext.getPackageManager();
            // API 33 added the PackageInfoFlags overload. Older levels only accept the plain int
            // form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
        } catch (Exception error) {
            Logger.error("loadPackageInfo", error);
        }
        return packageInfo;
    }

    /**
     * Same lookup, but the caller's flags reach both API branches unchanged. It also returns null
     * on failure.
     */
    protected PackageInfo loadPackageInfo(String packageName, int flags) {
        PackageInfo packageInfo = null;
        try {
            android.content.pm.PackageManager packageManager = mContext.getPackageManager();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(packageName, android.content.pm.PackageManager.PackageInfoFlags.of(flags));
            } else {
                packageInfo = packageManager.getPackageInfo(packageName, flags);
            }
        } catch (Exception error) {
            Logger.error("loadPackageInfo", error);
        }
        return packageInfo;
    }

}
