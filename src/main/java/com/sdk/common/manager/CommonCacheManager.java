/*
 * Stores and reads the user's consent to pre-authorization as a boolean in the CommonCache shared
 * preferences file.
 */
package com.sdk.common.manager;

import android.content.Context;

import com.sdk.common.utils.SharedPreferencesUtils;

/**
 * 用户对隐私预授权的同意状态 , 各模块都从这里读取
 */
public class CommonCacheManager {

    private static final String SHARE_FILE_NAME = "CommonCache";
    private static final String IS_GRANTED_PRE_AUTHOR = "isGrantedPreAuthor";

    private CommonCacheManager() {
    }

    public static void grantedPreAuthor(Context context) {
        SharedPreferencesUtils.saveCacheData(context, SHARE_FILE_NAME, IS_GRANTED_PRE_AUTHOR, Boolean.TRUE);
    }

    public static boolean isGrantedPreAuthor(Context context) {
        // Because FALSE is the default, this returns false until grantedPreAuthor has been called
        // for this install.
        return SharedPreferencesUtils.loadCacheData(context, SHARE_FILE_NAME, IS_GRANTED_PRE_AUTHOR, Boolean.FALSE);
    }
}
