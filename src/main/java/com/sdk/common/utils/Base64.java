/*
 * Decodes Base64 text to bytes using Android's decoder in DEFAULT mode, which throws
 * IllegalArgumentException on malformed input.
 */
package com.sdk.common.utils;

/**
 * Base64 解码 (服务端下发的字段)
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
