/*
 * Tells whether a URL's path ends in .apk in any letter case. The query and fragment are ignored,
 * and null gives false.
 */
package com.sdk.common.utils;

import android.net.Uri;

import java.util.Locale;

/**
 * 链接检查
 */
public class CheckUtils {

    private CheckUtils() {
    }

    // 路径以 .apk 结尾的链接
    public static boolean isApkLink(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".apk");
    }
}
