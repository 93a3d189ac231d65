/*
 * Reads files packed in the APK's assets, either as whole UTF-8 text or as a properties map.
 * Failures are logged as warnings rather than thrown.
 */
package com.sdk.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 下的配置文件
 */
public class AssetsUtils {

    private AssetsUtils() {
    }

    // 文件内容 , 读取失败时为空字符串
    public static String getAssetsConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes only after all bytes are collected, so a multibyte character split across
            // two chunks stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.warn("getAssetsConfig --> " + fileName + " , " + e);
            return "";
        }
    }

    // properties 文件的键值 , 读取失败时为 null
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            // Loading through a UTF-8 reader lets values hold non-Latin text, whereas
            // Properties.load(InputStream) assumes ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            Map<String, String> config = new HashMap<>();
            // Copies into a plain HashMap. If a key repeats in the file, the last value wins.
            for (String name : properties.stringPropertyNames()) {
                config.put(name, properties.getProperty(name));
            }
            return config;
        } catch (Exception e) {
            Logger.warn("getAssetPropConfig --> " + fileName + " , " + e);
            return null;
        }
    }
}
