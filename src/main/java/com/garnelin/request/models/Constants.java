/*
 * Shared constants: the logging tag and the SDK version string.
 */
package com.garnelin.request.models;

public class Constants {
    public static final String LOG_TAG = "NetworkRequest";
    public static final String SDK_VERSION = "2.0.8";
}
