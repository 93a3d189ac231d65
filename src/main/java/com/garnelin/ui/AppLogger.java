/*
 * Process-wide BaseLogger for the UI module, built once on first use with double-checked locking;
 * the volatile field makes the fully built object visible to other threads.
 */
package com.garnelin.ui;

import com.garnelin.logger.BaseLogger;
import com.garnelin.ui.models.Constants;

/**
 * UI 模块的日志记录 , getInstance 与 getLogger 返回同一个实例
 */
public class AppLogger extends BaseLogger {

    private static volatile AppLogger instance;

    private AppLogger() {
        super(Constants.LOG_TAG);
    }

    public static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public static AppLogger getLogger() {
        return getInstance();
    }
}
