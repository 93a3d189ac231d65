/*
 * Result of a request: success carries a code, a message and data text, while failure carries only
 * a code and a message.
 */
package com.garnelin.request.interfaces;

import com.garnelin.request.models.RequestCode;

/**
 * 请求结果回调 , 在主线程执行
 */
public interface IRequestCallback {

    void onSuccess(RequestCode code, String message, String data);

    void onFailed(RequestCode code, String message);
}
