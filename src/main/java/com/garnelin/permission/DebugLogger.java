/*
 * Provides one lazily created BaseLogger for the permission module using double-checked locking:
 * the volatile field lets other threads see the finished instance, and the inner null check stops
 * two threads from both creating one.
 */
package com.garnelin.permission;

import com.garnelin.logger.BaseLogger;
import com.garnelin.permission.models.Constants;

/**
 * 权限模块日志 , 与 utils.Logger 同一标签
 */
public class DebugLogger {

    private static volatile BaseLogger instance;

    private DebugLogger() {
    }

    public static BaseLogger getInstance() {
        if (instance == null) {
            synchronized (DebugLogger.class) {
                if (instance == null) {
                    instance = new BaseLogger(Constants.LOG_TAG);
                }
            }
        }
        return instance;
    }
}
