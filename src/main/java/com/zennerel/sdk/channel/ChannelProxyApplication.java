/*
 * Implements all four hooks of IApplicationProxyListener as empty methods, so a channel subclass
 * overrides only the callbacks it needs while the others stay no-ops. Nothing here holds state, so
 * an override need not call super.
 */
package com.zennerel.sdk.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennerel.sdk.interfaces.plugin.IApplicationProxyListener;

/**
 * 渠道 Application 插件的基类 , 子类按需覆盖
 */
public class ChannelProxyApplication implements IApplicationProxyListener {

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onProxyCreate(Application application, Context context, Bundle metaData) {
    }

    @Override
    public void onProxyTerminate(Application application) {
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
    }
}
