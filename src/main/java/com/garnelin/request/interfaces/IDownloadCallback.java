/*
 * Download lifecycle callbacks; because it extends the progress interface, one object also
 * receives onProgress updates.
 */
package com.garnelin.request.interfaces;

/**
 * 文件下载回调
 */
public interface IDownloadCallback extends IDownloadProgressCallback {

    void onDownloadStart();

    void onDownloadComplete();

    void onDownloadError(String message);
}
