/*
 * Logs the result of an event report, success at debug level with URL and data and failure as a
 * warning; nothing else happens.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.utils.Logger;

/**
 * 事件上报 (usadup) 的结果 , 只记录日志
 */
public final class ApiReportCallback implements IApiCallback {

    @Override
    public void onSuccess(String fullUrl, String data) {
        Logger.debug("上报成功 , " + fullUrl + " , " + data);
    }

    @Override
    public void onFailed(String message) {
        Logger.warn("上报失败 , " + message);
    }
}
