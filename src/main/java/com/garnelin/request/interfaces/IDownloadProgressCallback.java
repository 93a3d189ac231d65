/*
 * Receives download progress; ProgressResponseBody passes the running byte total and the body's
 * length.
 */
package com.garnelin.request.interfaces;

/**
 * 下载进度
 */
public interface IDownloadProgressCallback {

    void onProgress(long bytesRead, long contentLength);
}
