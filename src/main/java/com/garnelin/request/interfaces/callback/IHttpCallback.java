/*
 * Older request callback: success gets the full URL and the result text, failure only the result.
 */
package com.garnelin.request.interfaces.callback;

/**
 * 旧版请求回调
 */
@Deprecated
public interface IHttpCallback {

    void onSuccess(String fullUrl, String result);

    void onFailed(String result);
}
