/*
 * Hooks the Bst channel SDK into the host application's lifecycle. Each proxy callback first runs
 * the parent ChannelProxyApplication handling and then forwards the same application, context or
 * configuration to the matching BstSDKManager method.
 */
package com.zennerel.channel.hundred;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bstsdk.usrcck.BstSDKManager;
import com.zennerel.sdk.channel.ChannelProxyApplication;

public class HundredApplication extends ChannelProxyApplication {

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        super.onProxyAttachBaseContext(application, base);

        BstSDKManager.getInstance().attachBaseContext(application, base);

    }

    // 配置改变
    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
        super.onProxyConfigurationChanged(application, newConfig);

        BstSDKManager.getInstance().onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onProxyCreate(Application application, Context context, Bundle metadata) {
        super.onProxyCreate(application, context, metadata);

        // Only the application is handed to the SDK; the metadata Bundle is not forwarded to it.
        BstSDKManager.getInstance().onAppCreate(application);

    }

    // 程序终止
    @Override
    public void onProxyTerminate(Application application) {
        super.onProxyTerminate(application);

        BstSDKManager.getInstance().onTerminate(application);

    }

}
