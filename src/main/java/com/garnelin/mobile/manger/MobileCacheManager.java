/*
 * Reports whether pre-authorization was granted by passing the call to CommonCacheManager; the
 * class holds no state and cannot be instantiated.
 */
package com.garnelin.mobile.manger;

import android.content.Context;

import com.sdk.common.manager.CommonCacheManager;

/**
 * 用户预授权状态 , 与 CommonCacheManager 读取同一份记录
 */
public class MobileCacheManager {

    private MobileCacheManager() {
    }

    public static boolean isGrantedPreAuthor(Context context) {
        return CommonCacheManager.isGrantedPreAuthor(context);
    }
}
