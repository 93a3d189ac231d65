/*
 * Holds the SDK version string and the tag Logger passes to BaseLogger.
 */
package com.garnelin.simulator.models;

public class Constants {
    public final static String SDK_VERSION = "1.0.0";
    public final static String LOG_TAG = "MobileSimulator";
}
