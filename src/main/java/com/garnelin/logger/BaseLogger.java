/*
 * Thin wrapper over android.util.Log. It fixes one tag per instance and maps each method to a
 * level: info for log and burialPoint, debug, warn, and error for the error and caughtException
 * methods.
 */
package com.garnelin.logger;

import android.util.Log;

/**
 * 日志记录 , 每个模块以自己的标签写入 android.util.Log
 */
public class BaseLogger {

    private final String tag;

    public BaseLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.i(tag, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w(tag, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void error(Exception error) {
        Log.e(tag, String.valueOf(error), error);
    }

    public void error(String message, Exception error) {
        Log.e(tag, String.valueOf(message), error);
    }

    // 捕获到的异常
    public void caughtException(Throwable error) {
        // Passing the throwable as well makes Log add its stack trace.
        Log.e(tag, "Caught Exception : " + error, error);
    }

    // 埋点
    public void burialPoint(String point) {
        Log.i(tag, "[BurialPoint] " + point);
    }
}
