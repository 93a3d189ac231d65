/*
 * Adapts the failure side of IRequestCallback to IDownloadCallback, so handleError can report
 * download errors as onDownloadError(message).
 */
package com.garnelin.request.request;

import com.garnelin.request.interfaces.IDownloadCallback;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;

/**
 * 异常回调，实现对IDownloadCallback接口的onDownloadError方法的适配
 */
class DownloadErrorCallback implements IRequestCallback {

    private final IDownloadCallback callback;

    public DownloadErrorCallback(IDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Left empty: the download code passes this adapter only to handleError, which always posts
     * Failed.
     */
    @Override
    public void onSuccess(RequestCode code, String message, String data) {

    }

    @Override
    public void onFailed(RequestCode code, String message) {
        if (callback != null){
            callback.onDownloadError(message);
        }
    }
}
