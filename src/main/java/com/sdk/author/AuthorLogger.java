/*
 * Logger for the privacy authorization module: one BaseLogger tagged "Author", created on first
 * use. getLogger is public so callers can use its other levels.
 */
package com.sdk.author;

import com.garnelin.logger.BaseLogger;

/**
 * 隐私授权模块日志
 */
public class AuthorLogger {

    private static BaseLogger mLogger;

    private AuthorLogger() {
    }

    public static BaseLogger getLogger() {
        if (mLogger == null) {
            mLogger = new BaseLogger("Author");
        }
        return mLogger;
    }

    public static void debug(String message) {
        getLogger().debug(message);
    }
}
