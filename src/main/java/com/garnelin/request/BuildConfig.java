package com.garnelin.request;

/**
 * 自动生成的BuildConfig类
 *
 */
public final class BuildConfig {

    /**
     * 包名
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.garnelin.request";

    /**
     * 是否为debug
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /**
     * SDK版本
     */
    public static final String SDK_VERSION = "2.0.6";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "debug";

}
