/*
 * Static logging facade for the crash report module. It forwards debug messages, exceptions and
 * caught throwables to one BaseLogger tagged "CrashReport".
 */
package com.obnotix.base.utils;

import com.garnelin.logger.BaseLogger;

/**
 * Crash 上报模块日志工具
 */
public class Logger {

    private static BaseLogger mLogger;

    private Logger() {
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    private static BaseLogger loadLogger() {
        if (mLogger == null) {
            mLogger = new BaseLogger("CrashReport");
        }
        return mLogger;
    }

    public static void debug(String message) {
        loadLogger().debug(message);
    }

    public static void error(Exception error) {
        loadLogger().error(error);
    }

    public static void caughtException(Throwable error) {
        loadLogger().caughtException(error);
    }
}
