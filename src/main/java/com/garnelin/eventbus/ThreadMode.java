package com.garnelin.eventbus;

/**
 * 订阅方法的执行线程
 */
public enum ThreadMode {
    // 在发送事件的线程执行
    POSTING,
    // 在主线程执行
    MAIN
}
