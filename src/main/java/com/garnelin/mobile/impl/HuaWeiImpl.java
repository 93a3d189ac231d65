/*
 * Reads the OAID from a vendor identifier service whose host package is chosen at construction
 * from several candidates. resolvePackageName() picks the first installed candidate. That name
 * drives both isAvailable() and the package of the bind intent. After bind(), the proxy arrives in
 * onServiceConnected, and getOaid() calls it only while isBound and service are both set. The
 * AAID, VAID and UDID getters always answer "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.uodis.opendevice.aidl.OpenDeviceIdentifierService;
import com.garnelin.mobile.DebugLogger;

/**
 * 华为 设备标识提供者
 */
public class HuaWeiImpl extends BaseProvider {

    /**
     * 服务实例
     */
    public OpenDeviceIdentifierService service;

    /**
     * 服务连接状态
     */
    public boolean isBound = false;

    /**
     * 服务连接
     */
    public final ServiceConnection connection;

    /**
     * 包名
     */
    public final String packageName;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public HuaWeiImpl(Context context) {
        super(context);
        // packageName is resolved before the connection is built, so it is set before bind() or
        // isAvailable() can read it. Because the field is final, a candidate installed later is
        // not picked up by this instance.
        this.packageName = this.resolvePackageName();
        // Only onServiceConnected assigns service, and it leaves isBound untouched. After a
        // disconnect or dead binding clears isBound, getOaid returns "unknown" until bind() runs
        // again.
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                HuaWeiImpl.this.service = OpenDeviceIdentifierService.Stub.asInterface(service);
                DebugLogger.getInstance().debug("HuaWeiImpl --> onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                HuaWeiImpl.this.service = null;
                HuaWeiImpl.this.isBound = false;
                DebugLogger.getInstance().debug("HuaWeiImpl --> onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                HuaWeiImpl.this.service = null;
                HuaWeiImpl.this.isBound = false;
                DebugLogger.getInstance().debug("HuaWeiImpl --> onBindingDied");
            }

            @Override
            public void onNullBinding(ComponentName name) {
                // A null binder still leaves the connection registered, so it is unbound before
                // the fields are reset.
                HuaWeiImpl.this.context.unbindService(connection);
                HuaWeiImpl.this.service = null;
                HuaWeiImpl.this.isBound = false;
                DebugLogger.getInstance().debug("HuaWeiImpl --> onNullBinding");
            }
        };
    }

    @Override
    public final boolean isAvailable() {
        // When no candidate is installed, resolvePackageName returns the fallback name.
        // findPackage does not find it here, so the result is false.
        return super.findPackage(this.packageName) != null;
    }

    @Override
    public final String getAaid() {
        return "unknown";
    }

    @Override
    public final String getVaid() {
        return "unknown";
    }

    @Override
    public final String getUdid() {
        return "unknown";
    }

    @Override
    public final void bind() {
        DebugLogger.getInstance().debug("HuaWeiImpl --> init , PackageName : " + this.packageName);
        Intent intent = new Intent();
        intent.setAction("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage(this.packageName);
        this.isBound = this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        DebugLogger.getInstance().debug("HuaWeiImpl --> isBindService : " + this.isBound);
    }

    /**
     * 解析华为包名
     *
     * @return 包名
     */
    public final String resolvePackageName() {
        // Candidates are tried in a fixed order, and the first one with non-null package info
        // wins. For example, if only the second candidate is installed, the first check fails and
        // the second name is returned. If none is installed, the last branch falls back to the
        // first candidate's name.
        final int flags = PackageManager.GET_META_DATA;
        if (!TextUtils.isEmpty("com.huawei.hwid") && super.getPackageInfo("com.huawei.hwid", flags) != null) {
            return "com.huawei.hwid";
        }
        if (!TextUtils.isEmpty("com.huawei.hms") && super.getPackageInfo("com.huawei.hms", flags) != null) {
            return "com.huawei.hms";
        }
        if (!TextUtils.isEmpty("com.huawei.hwid.tv") && super.getPackageInfo("com.huawei.hwid.tv", flags) != null) {
            return "com.huawei.hwid.tv";
        } else {
            return "com.huawei.hwid";
        }
    }

    /**
     * The value comes from m(). Any exception from the remote call is logged, and result keeps
     * "unknown".
     */
    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        DebugLogger.getInstance().debug("HuaWeiImpl --> getOaId , isBind : " + this.isBound + " , OpenDeviceIdentifierService : " + this.service);
        String result = "unknown";
        if (this.isBound && this.service != null) {
            try {
                result = this.service.m();
                long end = System.currentTimeMillis();
                DebugLogger.getInstance().debug("HuaWeiImpl --> OAID : " + result + " , 耗时 : " + (end - start));
                return result;
            } catch (Exception t) {
                DebugLogger.getInstance().error(t);
            }
        }
        return result;
    }
}
