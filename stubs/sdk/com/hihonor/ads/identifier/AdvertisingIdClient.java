package com.hihonor.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Honor's ads-identifier SDK, which is not served here. Without the device's Honor
 * service the id is not available: isAdvertisingIdAvailable is false and getAdvertisingIdInfo gives null.
 */
public class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static boolean isAdvertisingIdAvailable(Context context) {
        return false;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static final class Info {

        public String id;
    }
}
