/*
 * Returns a per-install identifier. On the first call it generates a random UUID without dashes
 * and stores it in the CommonCache preferences; later calls read that value back.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识 : 首次生成后保存 , 之后保持不变
 */
public class UdIdUtils {

    private static final String SHARE_FILE_NAME = "CommonCache";
    private static final String UDID_KEY = "udid";

    private UdIdUtils() {
    }

    public static String createUdId(Context context) {
        String udid = SharedPreferencesUtils.loadCacheData(context, SHARE_FILE_NAME, UDID_KEY, "");
        if (TextUtils.isEmpty(udid)) {
            // Gives 32 hex characters. Clearing app data removes the stored value, so a new one is
            // generated.
            udid = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesUtils.saveCacheData(context, SHARE_FILE_NAME, UDID_KEY, udid);
        }
        return udid;
    }
}
