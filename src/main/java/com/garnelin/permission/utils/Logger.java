/*
 * Static logging front for the permission module. Every method forwards to one BaseLogger tagged
 * with Constants.LOG_TAG, which is created on first use; the private constructor keeps the class
 * from being instantiated.
 */
package com.garnelin.permission.utils;

import androidx.annotation.NonNull;

import com.garnelin.logger.BaseLogger;
import com.garnelin.permission.models.Constants;

/**
 * 权限模块日志工具
 */
public class Logger {

    private Logger() {
        // 禁止实例化
    }

    private static BaseLogger mLogger;

    /**
     * Creates the shared logger on the first call of any method and returns that same one on every
     * later call.
     */
    private static BaseLogger loadLogger() {
        if (mLogger == null) {
            mLogger = new BaseLogger(Constants.LOG_TAG);
        }
        return mLogger;
    }

    /**
     * 打印日志
     *
     * @param message 信息
     */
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

    public static void error(String message, Exception ex) {
        loadLogger().error(message, ex);
    }

    public static void caughtException(Throwable ex) {
        loadLogger().caughtException(ex);
    }

    public static void burialPoint(@NonNull String message) {
        loadLogger().burialPoint(message);
    }

}
