/*
 * Forwards each static call, with the same arguments, to the matching method of one shared
 * BaseLogger tagged with Constants.LOG_TAG, so code in the module can log without holding a
 * logger. getInstance and getLogger both return that same shared object.
 */
package com.garnelin.mobile;

import com.garnelin.logger.BaseLogger;
import com.garnelin.mobile.models.Constants;

/**
 * Static facade over a single BaseLogger tagged "MobileDevice".
 */
public class DebugLogger {

    private static BaseLogger mLogger;

    private DebugLogger() {
    }

    /**
     * The logger is created on first use, so no setup call is needed before logging.
     */
    private static BaseLogger loadLogger() {
        if (mLogger == null) {
            mLogger = new BaseLogger(Constants.LOG_TAG);
        }

        return mLogger;
    }

    public static BaseLogger getInstance() {
        return loadLogger();
    }

    public static BaseLogger getLogger() {
        return loadLogger();
    }

    /**
     * Another name for error(Exception); both log the exception's text together with its stack
     * trace.
     */
    public static void logError(Exception exception) {
        loadLogger().error(exception);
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

    public static void error(String msg, Exception exception) {
        loadLogger().error(msg, exception);
    }

    /**
     * The one entry point that takes a Throwable, so an Error, which is not an Exception, can be
     * logged here but not through the error overloads.
     */
    public static void caughtException(Throwable throwable) {
        loadLogger().caughtException(throwable);
    }

    public static void burialPoint(String msg) {
        loadLogger().burialPoint(msg);
    }

}
