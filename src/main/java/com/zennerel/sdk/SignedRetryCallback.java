package com.zennerel.sdk;

import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.zennerel.sdk.interfaces.api.IApiCallback;

/**
 * 把后台接口的结果交给 IApiCallback , 成功时带上接口路径
 */
public final class SignedRetryCallback implements IRequestCallback {

    public final String signValue;
    public final IApiCallback callback;

    public SignedRetryCallback(String signValue, IApiCallback callback) {
        this.signValue = signValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RequestCode code, String message, String data) {
        callback.onSuccess(signValue, data);
    }

    @Override
    public void onFailed(RequestCode code, String message) {
        callback.onFailed(message);
    }
}
