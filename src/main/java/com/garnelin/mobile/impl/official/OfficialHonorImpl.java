/*
 * Supplies the advertising identifier through the Honor identifier client when that client class
 * is present. isSupport checks that the class exists, then asks the client whether an ID is
 * available. init starts a background thread that fetches the Info object into the volatile field.
 * getOaId reads that field and returns "unknown" until the fetch has finished or if it produced
 * null. The other identifiers are always "unknown".
 */
package com.garnelin.mobile.impl.official;

import android.content.Context;

import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.garnelin.mobile.BaseProvider;
import com.garnelin.mobile.DebugLogger;
import com.sdk.common.utils.ClassUtils;

public class OfficialHonorImpl extends BaseProvider {

    /**
     * Written by the loader thread and read by getOaId on other threads; volatile makes the
     * finished write visible to readers.
     */
    public volatile AdvertisingIdClient.Info advertisingIdInfo;

    public OfficialHonorImpl(Context context) {
        super(context);
    }

    private void loadAdvertisingIdInfo() {
        advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        DebugLogger.getLogger().debug("Official Honor Impl ==> AdvertisingIdClient.Info : " + advertisingIdInfo);
    }

    @Override
    public final boolean isSupport() {
        if (ClassUtils.getInstance().findClass("com.hihonor.ads.identifier.AdvertisingIdClient")) {
            boolean isAdvertisingIdAvailable = AdvertisingIdClient.isAdvertisingIdAvailable(this.context.getApplicationContext());
            DebugLogger.getLogger().debug("Official Honor Impl ==> isSupport : " + isAdvertisingIdAvailable);
            return isAdvertisingIdAvailable;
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
            DebugLogger.getLogger().debug("Official Honor Impl ==> getOaId --> Id : " + advertisingIdInfo.id);
            return advertisingIdInfo.id;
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
        DebugLogger.getLogger().debug("Official Honor Impl --> init");
        // Returns at once, so a getOaId call made before the thread finishes still sees null.
        new Thread(this::loadAdvertisingIdInfo).start();
    }


}
