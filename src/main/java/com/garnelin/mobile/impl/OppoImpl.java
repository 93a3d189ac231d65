/*
 * Gets four identifiers from a system open-id service through a bound Binder interface. Each
 * request passes the caller's package name and the SHA1 of its signing certificate. The
 * constructor captures the package name, computes the signature and builds the ServiceConnection;
 * init recomputes a missing signature and then binds. The callbacks and the getters share bound
 * and openIdService, and each getter returns "unknown" until the connection has delivered the
 * interface. The getters differ only in the type string they send to getOpenId.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.IBinder;

import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.aidl.com.heytap.openid.IOpenID;
import com.garnelin.mobile.DebugLogger;

import java.security.MessageDigest;

public class OppoImpl extends BaseProvider {

    public boolean bound = false;

    public IOpenID openIdService;
    public final String packageName;
    public String signature;

    public final ServiceConnection connection;

    /**
     * Returns the hash of the caller's own signing certificate. It returns null when package info,
     * signing info or the digest cannot be obtained, and any exception is logged and also gives
     * null.
     */
    public final String getSignature() {
        try {
            // Above API 28 (P), signing data comes from SigningInfo, requested with
            // GET_SIGNING_CERTIFICATES. Older levels use the signatures array.
            PackageInfo packageInfo = getPackageInfo(packageName, Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES);
            Signature[] signatures;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = null;
                }
            } else {
                signatures = packageInfo.signatures;
            }
            // When several signers are present, only the first one is hashed.
            if (signatures != null) {
                // Lower-case hex SHA1 of the first signing certificate
                byte[] signature = signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA1");
                byte[] digestBytes = md.digest(signature);
                StringBuilder hexString = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing 0x100 into the unsigned byte forces three hex digits, and
                    // substring(1, 3) keeps the last two, which gives zero padding. For example,
                    // 0x0A becomes 0x10A, then "10a", then "0a", and 0xFF becomes "1ff", then
                    // "ff". SHA1's 20 bytes give 40 characters.
                    String string = Integer.toHexString(digestByte & 0xFF | 0x100).substring(1, 3);
                    hexString.append(string);
                }
                return hexString.toString();
            }
        } catch (Exception throwable) {
            DebugLogger.getLogger().error(throwable);
        }
        return null;
    }

    public OppoImpl(Context context) {
        super(context);
        packageName = context.getPackageName();
        // Computed before the connection is built. A null result here is retried in init.
        signature = getSignature();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound = true;
                openIdService = IOpenID.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound = false;
                openIdService = null;
            }
        };
    }

    @Override
    public final boolean isSupported() {
        // Support here means only that getPackageInfo finds the service package.
        return getPackageInfo("com.heytap.openid") != null;
    }

    @Override
    public final void init() {
        DebugLogger.getLogger().debug("OppoImpl --> init , PackageName : " + packageName + " , Sign : " + signature);
        // The signature is sent with every getOpenId call, so init tries again if the constructor
        // could not compute it.
        if (signature == null) {
            signature = getSignature();
        }
        Intent intent = new Intent();
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        // The action and the explicit component name both select the service. The interface
        // arrives later in onServiceConnected, so a getter called straight after init may return
        // "unknown".
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final String getAaid() {
        long start = System.currentTimeMillis();
        String aaid = "unknown";
        DebugLogger.getLogger().debug("OppoImpl --> getAaId , isBind : " + bound + " , IOpenID : " + openIdService);
        try {
            if (!bound || openIdService == null) {
                return aaid;
            }
            // "AUID" is the type requested for the AAID. getOaid, getVaid and getUdid send "OUID",
            // "DUID" and "GUID" instead.
            aaid = openIdService.getOpenId(packageName, signature, "AUID");
            DebugLogger.getLogger().debug("OppoImpl --> AAID : " + aaid + " , 耗时 : " + (System.currentTimeMillis() - start));
            return aaid;
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return aaid;
    }

    @Override
    public final String getOaid() {
        long start = System.currentTimeMillis();
        String oaid = "unknown";
        DebugLogger.getLogger().debug("OppoImpl --> getOaId , isBind : " + bound + " , IOpenID : " + openIdService);
        try {
            if (!bound || openIdService == null) {
                return oaid;
            }
            // Same guard and fallback as getAaid; only the requested type differs.
            oaid = openIdService.getOpenId(packageName, signature, "OUID");
            DebugLogger.getLogger().debug("OppoImpl --> OAID : " + oaid + " , 耗时 : " + (System.currentTimeMillis() - start));
            return oaid;
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return oaid;
    }

    @Override
    public final String getVaid() {
        long start = System.currentTimeMillis();
        String vaid = "unknown";
        DebugLogger.getLogger().debug("OppoImpl --> getVaId , isBind : " + bound + " , IOpenID : " + openIdService);
        try {
            if (!bound || openIdService == null) {
                return vaid;
            }
            vaid = openIdService.getOpenId(packageName, signature, "DUID");
            DebugLogger.getLogger().debug("OppoImpl --> VAID : " + vaid + " , 耗时 : " + (System.currentTimeMillis() - start));
            return vaid;
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return vaid;
    }

    @Override
    public final String getUdid() {
        long start = System.currentTimeMillis();
        String udid = "unknown";
        DebugLogger.getLogger().debug("OppoImpl --> getUdId , isBind : " + bound + " , IOpenID : " + openIdService);
        try {
            if (!bound || openIdService == null) {
                return udid;
            }
            udid = openIdService.getOpenId(packageName, signature, "GUID");
            DebugLogger.getLogger().debug("OppoImpl --> UDID : " + udid + " , 耗时 : " + (System.currentTimeMillis() - start));
            return udid;
        } catch (Exception exception) {
            DebugLogger.getLogger().error(exception);
        }
        return udid;
    }
}
