package com.zennerel.sdk.channel;

import android.app.Activity;
import android.os.Bundle;

import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;

/**
 * 所有渠道，都会通过此入口回调
 * 渠道需要注意: 不要在任何回调函数中阻塞主线程，  渠道得回调有些是在 UI线程中, 若在 回调里面阻塞线程，会引起应用卡死.
 * 如有异步编程的需求 , 请在 CP层 = (IActivityLifeCycle) 的各种 onProxy方法实现内使用
 */
public abstract class ChannelProxyActivityLifeCycle implements IActivityLifeCycle {

    /**
     * Empty default so a channel that only implements the one-argument onProxyCreate still
     * satisfies this interface. Override it to use the saved state.
     */
    @Override
    public void onProxyCreate(Activity activity, Bundle savedInstanceState) {

    }
}
