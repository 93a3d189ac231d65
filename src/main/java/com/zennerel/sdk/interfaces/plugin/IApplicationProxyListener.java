/*
 * Application lifecycle hooks for a type-12 plugin, each given the Application; create also
 * receives a Context and the meta-data Bundle. ChannelProxyApplication implements all four as
 * no-ops for subclasses to override.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Application 生命周期插件 (type 12)
 */
public interface IApplicationProxyListener {

    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyCreate(Application application, Context context, Bundle metaData);

    void onProxyTerminate(Application application);

    void onProxyConfigurationChanged(Application application, Configuration newConfig);
}
