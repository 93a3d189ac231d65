/*
 * Shared constants: log tag, SDK version string and preferences file name.
 */
package com.garnelin.mobile.models;

public class Constants {

    public static final String LOG_TAG = "MobileDevice";
    public static final String SDK_VERSION = "1.1.4";
    public static final String ShareFileName = "MobileDevice";

}
