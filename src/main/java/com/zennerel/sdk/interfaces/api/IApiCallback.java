/*
 * Backend result: success gets an address or path plus the raw data, and failure gets only a
 * message.
 */
package com.zennerel.sdk.interfaces.api;

/**
 * 后台接口的结果
 */
public interface IApiCallback {

    void onSuccess(String fullUrl, String data);

    void onFailed(String message);
}
