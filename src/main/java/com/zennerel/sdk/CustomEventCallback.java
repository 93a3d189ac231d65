/*
 * Adapts the HTTP callback to a custom-event listener: success drops the URL and response body and
 * calls onSuccess, and failure passes the message through.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.ISubmitCustomEventListener;
import com.zennerel.sdk.interfaces.api.IApiCallback;

public final class CustomEventCallback implements IApiCallback {

    public final ISubmitCustomEventListener listener;

    public CustomEventCallback(ISubmitCustomEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        listener.onSuccess();
    }

    @Override
    public void onFailed(String result) {
        listener.onFailed(result);
    }
}
