/*
 * Process-wide singleton around one scheduled pool of four daemon threads. Callers submit one-off,
 * delayed or repeating tasks, and can cancel them through the futures returned.
 */
package com.sdk.common.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 进程共用的线程池 , 执行后台任务与延时 / 定时任务
 */
public class ThreadPoolManager {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ThreadPoolManager instance;

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "ThreadPoolManager");
        // Daemon threads do not keep the JVM alive once all other threads have ended.
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public ScheduledFuture<?> scheduleTask(Runnable task, long delay, TimeUnit unit) {
        return executor.schedule(task, delay, unit);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        // With a fixed rate, runs of the same task never overlap, and an exception thrown by the
        // task cancels its later runs.
        return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    // 可在任务自身中调用 , 不中断正在执行的任务
    public void cancelScheduledTask(ScheduledFuture<?> future) {
        if (future != null) {
            future.cancel(false);
        }
    }
}
