/*
 * Behaves exactly like its parent; only the constructor parameter name differs, and its value
 * becomes url.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;

/**
 * 把后台接口的结果交给 IApiCallback , 成功时带上接口路径 (签名所用的 signValue)
 */
public final class SignedRetryCallback extends SignedRequestCallback {

    public SignedRetryCallback(String signValue, IApiCallback callback) {
        super(signValue, callback);
    }
}
