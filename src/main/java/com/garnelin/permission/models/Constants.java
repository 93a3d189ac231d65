package com.garnelin.permission.models;

/**
 * 常量
 */
public class Constants {
    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "1.1.1";
    /**
     * 日志标签
     */
    public static final String LOG_TAG = "Permission";

}
