/*
 * Lazily creates a single BaseLogger tagged "Orm" and forwards every static logging call, from
 * plain messages to caught exceptions and burial points, to that shared instance.
 */
package com.orm.green.utils;

import com.garnelin.logger.BaseLogger;

public class Logger {
    /**
     * Private so the class is used only through its static methods.
     */
    private Logger() {
    }

    private static BaseLogger mLogger;

    /**
     * Builds the logger on the first call and returns the cached one afterwards, so each method
     * reaches the same instance.
     */
    private static BaseLogger loadLogger() {
        if(mLogger == null) {
            mLogger = new BaseLogger("Orm");
        }
        return mLogger;
    }

    public static void log(String info) {
        loadLogger().log(info);
    }

    public static void debug(String info) {
        loadLogger().debug(info);
    }

    public static void warn(String warning) {
        loadLogger().warn(warning);
    }

    public static void error(String error) {
        loadLogger().error(error);
    }

    public static void error(Exception e) {
        loadLogger().error(e);
    }

    public static void error(String error, Exception e) {
        loadLogger().error(error, e);
    }

    public static void caughtException(Throwable e) {
        loadLogger().caughtException(e);
    }

    public static void burialPoint(String info) {
        loadLogger().burialPoint(info);
    }
}
