/*
 * Runtime-retained method marker that EventBus.register looks for; threadMode chooses the thread
 * post runs the method on and defaults to POSTING.
 */
package com.garnelin.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记事件订阅方法 , 方法须为 public 且只有一个参数 (事件类型)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
