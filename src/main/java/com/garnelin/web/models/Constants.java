package com.garnelin.web.models;

/**
 * @Description :  Web 常量值
 */
public class Constants {

    /**
     * SDK Version
     */
    public static final String SDK_VERSION = "1.1.1";

    /**
     * Web Log Tag
     */
    public static final String LOG_TAG = "Web";
}
