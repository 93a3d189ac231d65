/*
 * Holds shared string constants: the log tag and the SDK version.
 */
package com.garnelin.ui.models;

public class Constants {

    public static final String LOG_TAG = "UI";
    public static final String SDK_VERSION = "1.0.5.2";
}
