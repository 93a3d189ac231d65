/*
 * Finds the channel name by scanning the installed APK's zip entries. The first entry whose name
 * starts with META-INF/channel_ supplies the channel.
 */
package com.sdk.common.utils;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取打包时写入 APK 的渠道号 (META-INF/channel_xxx) , 没有时为 unknown
 */
public class ChannelUtils {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    private ChannelUtils() {
    }

    public static String readChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // Returns the rest of the entry name, so META-INF/channel_abc gives abc.
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (Exception e) {
            // Any error opening or reading the APK falls through to "unknown".
            Logger.warn("readChannel --> " + e);
        }
        return "unknown";
    }
}
