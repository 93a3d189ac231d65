/*
 * Static logging facade for the MSA module. Every method forwards to one shared BaseLogger tagged
 * "MobileMsa".
 */
package com.mobile.base.utils;

import com.garnelin.logger.BaseLogger;

/**
 * MSA 模块日志工具
 */
public class Logger {

    private static BaseLogger mLogger;

    private Logger() {
    }

    /**
     * Builds the logger on the first call and returns that same instance on every later call.
     */
    private static BaseLogger loadLogger() {
        if (mLogger == null) {
            mLogger = new BaseLogger("MobileMsa");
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

    public static void error(Exception exception) {
        loadLogger().error(exception);
    }
}
