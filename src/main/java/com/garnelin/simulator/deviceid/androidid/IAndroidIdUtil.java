/*
 * Returns the device's Android ID once the user has granted pre-authorization, trying two
 * ISettingUtils lookups first and the Settings.Secure provider last; each fallback runs only when
 * the previous result is null or empty.
 */
package com.garnelin.simulator.deviceid.androidid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.garnelin.mobile.manger.MobileCacheManager;
import com.garnelin.simulator.utils.Logger;

public class IAndroidIdUtil {
    public static String getAndroidId(Context context) {
        if (!MobileCacheManager.isGrantedPreAuthor(context)) {
            Logger.warn("用户未授权");
            // Without the grant no lookup is made and the fixed string "unknown" comes back.
            return "unknown";
        }
        String androidId;
        androidId = ISettingUtils.getAndroidPropertyLevel1(context, Settings.System.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = ISettingUtils.getAndroidProperty(context, Settings.System.ANDROID_ID);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        }
        // Can still be null or empty when all three sources come up empty.
        return androidId;
    }
}
