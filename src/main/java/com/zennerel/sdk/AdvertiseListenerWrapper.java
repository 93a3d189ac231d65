/*
 * Decorates a caller's ad listener. Closing an ad or earning its reward first stores the current
 * time in milliseconds under "lastShowAdvertiseTime" in the shared-preferences file, then forwards
 * the event. Errors are forwarded without recording anything.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.models.Constants;
import com.sdk.common.utils.SharedPreferencesUtils;

public final class AdvertiseListenerWrapper implements ICpConcernedADListener {

    public final Activity activity;
    public final ICpConcernedADListener listener;

    public AdvertiseListenerWrapper(Activity activity, ICpConcernedADListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClose() {
        // The timestamp is written before the caller is notified, so code run from the callback
        // already sees the new value.
        SharedPreferencesUtils.saveCacheData(activity, Constants.ShareFileName, "lastShowAdvertiseTime", System.currentTimeMillis());
        listener.onClose();
    }

    @Override
    public void onError(int code, String message) {
        listener.onError(code, message);
    }

    @Override
    public void onRewarded(String advertiseId, String dataParams) {
        SharedPreferencesUtils.saveCacheData(activity, Constants.ShareFileName, "lastShowAdvertiseTime", System.currentTimeMillis());
        listener.onRewarded(advertiseId, dataParams);
    }
}
