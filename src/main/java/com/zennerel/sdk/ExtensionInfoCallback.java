/*
 * Adapts the HTTP callback for the extension-info request, passing the raw response or the failure
 * message straight to the init callback.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.interfaces.init.IInitExtensionInfoCallback;

public final class ExtensionInfoCallback implements IApiCallback {

    public final IInitExtensionInfoCallback callback;

    public ExtensionInfoCallback(IInitExtensionInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailed(String result) {
        callback.onFailed(result);
    }
}
