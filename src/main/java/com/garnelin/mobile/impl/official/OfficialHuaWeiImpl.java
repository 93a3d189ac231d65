/*
 * Supplies the advertising identifier through the Huawei HMS identifier client. isSupport loads
 * the client class through ClassUtils with this context and checks that it has an
 * isAdvertisingIdAvailable method. Only then does it call that method, so a device without the
 * library answers false instead of failing. Any exception is logged and also gives false. init
 * fetches the Info object on a new thread into the volatile field, and getOaId returns its ID once
 * set, else "unknown". The other identifiers are always "unknown".
 */
package com.garnelin.mobile.impl.official;

import android.content.Context;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;
import com.sdk.common.utils.ClassUtils;

import java.io.IOException;

public class OfficialHuaWeiImpl extends BaseProvider {

    /**
     * Null until the loader thread succeeds; volatile so the result written on that thread is
     * visible to getOaId.
     */
    public volatile AdvertisingIdClient.Info advertisingIdInfo;

    public OfficialHuaWeiImpl(Context context) {
        super(context);
    }

    /**
     * Runs on the thread started by init. An IOException from the client is logged, which leaves
     * advertisingIdInfo null.
     */
    private void loadAdvertisingIdInfo() {
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context.getApplicationContext());
            DebugLogger.getLogger().debug("Official HuaWei Impl ==> AdvertisingIdClient.Info : " + advertisingIdInfo);
        } catch (IOException e) {
            DebugLogger.getLogger().error(e);
        }
    }

    @Override
    public final boolean isSupport() {
        try {
            // The class is loaded reflectively first so a missing HMS library is detected here
            // rather than by the direct call below.
            Class<?> aClass = ClassUtils.getInstance().loadClass(this.context, "com.huawei.hms.ads.identifier.AdvertisingIdClient");
            DebugLogger.getLogger().debug("Official HuaWei Impl ==> Class AdvertisingIdClient : " + aClass);
            if (aClass != null) {
                boolean isMethodExisted = ClassUtils.getInstance().findMethod(aClass, "isAdvertisingIdAvailable");
                DebugLogger.getLogger().debug("Official HuaWei Impl ==> isMethodExist : " + isMethodExisted);
                if (isMethodExisted) {
                    boolean isAdvertisingIdAvailable = AdvertisingIdClient.isAdvertisingIdAvailable(this.context.getApplicationContext());
                    DebugLogger.getLogger().debug("Official HuaWei Impl ==> isSupport : " + isAdvertisingIdAvailable);
                    return isAdvertisingIdAvailable;
                }
            }

        } catch (Exception e) {
            DebugLogger.getLogger().error(e);
        }

        return false;
    }

    @Override
    public final String getAaId() {
        return "unknown";
    }

    @Override
    public final String getOaId() {
        if (advertisingIdInfo != null) {
            DebugLogger.getLogger().debug("Official HuaWei Impl ==> getOaId --> Id : " + advertisingIdInfo.getId());
            return advertisingIdInfo.getId();
        }

        return "unknown";
    }

    @Override
    public final String getVaId() {
        return "unknown";
    }

    @Override
    public final String getUdId() {
        return "unknown";
    }

    @Override
    public final void init() {
        // Not awaited: the ID becomes readable only after this thread finishes.
        new Thread(this::loadAdvertisingIdInfo).start();
    }


}
