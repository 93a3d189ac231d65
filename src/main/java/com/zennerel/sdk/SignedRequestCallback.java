/*
 * Adapts the request library's callback to IApiCallback. On success, the RequestCode and message
 * are dropped and onSuccess receives the url stored here instead; on failure, only the message is
 * passed on.
 */
package com.zennerel.sdk;

import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.zennerel.sdk.interfaces.api.IApiCallback;

/**
 * 把签名请求的结果交给 IApiCallback , 成功时带上请求地址
 */
public class SignedRequestCallback implements IRequestCallback {

    /**
     * The fullUrl given to every success.
     */
    public final String url;
    public final IApiCallback callback;

    public SignedRequestCallback(String url, IApiCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RequestCode code, String message, String data) {
        callback.onSuccess(url, data);
    }

    @Override
    public void onFailed(RequestCode code, String message) {
        callback.onFailed(message);
    }
}
