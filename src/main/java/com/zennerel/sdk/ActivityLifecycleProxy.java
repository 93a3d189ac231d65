/*
 * Forwards each Android activity lifecycle callback unchanged to the ActivityLifecycleDispatcher
 * singleton. One instance, registered by ApplicationProxy during application creation, turns
 * framework activity events into dispatcher calls. The dispatcher is looked up again on each call
 * rather than held in a field.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleProxy implements Application.ActivityLifecycleCallbacks
{
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle)
    {
        // The Bundle is the activity's saved state, which Android passes as null on a fresh
        // launch; it is passed through as is.
        ActivityLifecycleDispatcher.getInstance().onProxyCreate(activity, bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
        ActivityLifecycleDispatcher.getInstance().onProxyStart(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        ActivityLifecycleDispatcher.getInstance().onProxyResume(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
        ActivityLifecycleDispatcher.getInstance().onProxyPause(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
        ActivityLifecycleDispatcher.getInstance().onProxyStop(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
        ActivityLifecycleDispatcher.getInstance().onProxySaveInstanceState(activity, bundle);
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
        ActivityLifecycleDispatcher.getInstance().onProxyDestroy(activity);
    }
}
