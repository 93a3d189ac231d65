/*
 * Logs heartbeat outcomes: success at debug level with only the URL, dropping the response data,
 * and failure as a warning.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.utils.Logger;

/**
 * 心跳 (pong) 的结果 , 只记录日志
 */
public final class PingCallback implements IApiCallback {

    @Override
    public void onSuccess(String fullUrl, String data) {
        Logger.debug("心跳成功 , " + fullUrl);
    }

    @Override
    public void onFailed(String message) {
        Logger.warn("心跳失败 , " + message);
    }
}
