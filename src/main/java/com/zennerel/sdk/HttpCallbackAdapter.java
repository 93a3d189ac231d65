/*
 * Wraps a legacy IHttpCallback so it can be passed where an IApiCallback is expected, forwarding
 * both results unchanged.
 */
package com.zennerel.sdk;

import com.garnelin.request.interfaces.callback.IHttpCallback;
import com.zennerel.sdk.interfaces.api.IApiCallback;

/**
 * 旧版 IHttpCallback 到 IApiCallback 的适配
 */
@Deprecated
public final class HttpCallbackAdapter implements IApiCallback {

    /**
     * Must be non-null, since each result call dereferences it.
     */
    public final IHttpCallback callback;

    public HttpCallbackAdapter(IHttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String fullUrl, String data) {
        callback.onSuccess(fullUrl, data);
    }

    @Override
    public void onFailed(String message) {
        callback.onFailed(message);
    }
}
