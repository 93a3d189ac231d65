/*
 * Queues runnables on the main Looper through one shared Handler; even a post made from the main
 * thread runs later, not at once.
 */
package com.garnelin.request.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class MainThreadHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
