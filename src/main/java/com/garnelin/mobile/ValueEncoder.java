package com.garnelin.mobile;

/**
 * 设备标识的归一化 : 去掉不携带信息的 0 , 连字符与空白 , 全为 0 的标识因此为空 (无效)
 */
public class ValueEncoder {

    private ValueEncoder() {
    }

    public static String encode(String value) {
        return value == null ? "" : value.replaceAll("[0\\-\\s]", "");
    }
}
