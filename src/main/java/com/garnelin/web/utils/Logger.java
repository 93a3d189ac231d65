/*
 * Static logging facade for the web module. Each level forwards to one shared BaseLogger tagged
 * with Constants.LOG_TAG.
 */
package com.garnelin.web.utils;

import com.garnelin.logger.BaseLogger;
import com.garnelin.web.models.Constants;

/**
 * Web 模块日志工具
 */
public class Logger {

    private Logger() {
    }

    private static BaseLogger mLogger;

    /**
     * The logger is built on the first log call and then reused, so the tag constant is read only
     * at that point.
     */
    private static BaseLogger loadLogger() {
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

    public static void error(Exception ex) {
        loadLogger().error(ex);
    }
}
