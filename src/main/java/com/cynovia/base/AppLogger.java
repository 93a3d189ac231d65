/*
 * Static logging front for the shell base module. Each of the three public methods forwards to one
 * BaseLogger tagged "ShellBase", which is built on first use, so no setup call is needed.
 */
package com.cynovia.base;

import com.garnelin.logger.BaseLogger;

/**
 * 壳包基础模块日志
 */
public class AppLogger {

    private static BaseLogger mLogger;

    private AppLogger() {
    }

    private static BaseLogger loadLogger() {
        if (mLogger == null) {
            mLogger = new BaseLogger("ShellBase");
        }
        return mLogger;
    }

    public static void debug(String message) {
        loadLogger().debug(message);
    }

    public static void error(String message) {
        loadLogger().error(message);
    }

    public static void printException(Throwable throwable) {
        loadLogger().caughtException(throwable);
    }
}
