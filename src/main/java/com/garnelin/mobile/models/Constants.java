package com.garnelin.mobile.models;

public class Constants {

    /**
     * Logger.loadLogger uses the literal "MobileDevice" rather than LOG_TAG, so changing LOG_TAG
     * alone does not change the logger tag.
     */
    public static final String LOG_TAG = "MobileDevice";
    public static final String SDK_VERSION = "1.1.4";
    public static final String ShareFileName = "MobileDevice";

}
