/*
 * A static facade that forwards each log level and burial points to one BaseLogger tagged with
 * Constants.LOG_TAG.
 */
package com.zennerel.sdk.utils;

import com.garnelin.logger.BaseLogger;
import com.zennerel.sdk.models.Constants;

/**
 * Merge SDK 日志工具
 */
public class Logger {

    private static BaseLogger mLogger;

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private Logger() {
    }

    private static BaseLogger loadLogger() {
        // The logger is created on the first call of any method, and every later call reuses the
        // same instance.
        if (mLogger == null) {
            mLogger = new BaseLogger(Constants.LOG_TAG);
        }
        return mLogger;
    }

    public static void log(String message) {
        loadLogger().log(message);
    }

    public static void debug(String message) {
        loadLogger().debug(message);
    }

    public static void warn(String message) {
        loadLogger().warn(message);
    }

    public static void error(String message) {
        loadLogger().error(message);
    }

    public static void error(Exception error) {
        loadLogger().error(error);
    }

    public static void error(String message, Exception error) {
        loadLogger().error(message, error);
    }

    public static void burialPoint(String point) {
        loadLogger().burialPoint(point);
    }
}
