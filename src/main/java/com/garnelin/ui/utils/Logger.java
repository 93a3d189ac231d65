/*
 * Static front for logging: every method forwards its arguments unchanged to one shared BaseLogger
 * tagged "UI", which loadLogger creates on first use and then reuses.
 */
package com.garnelin.ui.utils;

import com.garnelin.logger.BaseLogger;

/**
 * 日志记录
 */
@SuppressWarnings("unused")
public class Logger {

    private Logger() {
    }

    private static BaseLogger mLogger;

    /**
     * Creates the logger only while mLogger is null, so every static method below ends up writing
     * through the same instance.
     */
    private static BaseLogger loadLogger() {
        if(mLogger == null) {
            mLogger = new BaseLogger("UI");
        }
        return mLogger;
    }

    // 日志记录
    public static void log(String message) {
        loadLogger().log(message);
    }

    // 调试
    public static void debug(String message) {
        loadLogger().debug(message);
    }

    // 警告
    public static void warn(String message) {
        loadLogger().warn(message);
    }

    // 错误
    public static void error(String message) {
        loadLogger().error(message);
    }

    // 错误
    public static void error(Exception error) {
        loadLogger().error(error);
    }

    // 错误
    public static void error(String message, Exception error) {
        loadLogger().error(message, error);
    }

    // 捕获到的异常
    public static void caughtException(Throwable error) {
        loadLogger().caughtException(error);
    }

    public static void burialPoint(String point) {
        loadLogger().burialPoint(point);
    }
}
