/*
 * Resumable file download. download builds a fresh client per call, asks the server for the file
 * size, and compares it with the bytes already on disk. It then either reports completion at once
 * or calls startDownload with a byte range starting at the local length. After that ranged request
 * ends, verifyDownloadedFile checks the file length against the server size and deletes the file
 * on a mismatch. Failures reach onDownloadError through DownloadErrorCallback and handleError,
 * while completion and the mismatch error are called directly on an io thread.
 */
package com.garnelin.request.request;

import android.content.Context;

import com.garnelin.request.ApkRedirectInterceptor;
import com.garnelin.request.interfaces.IDownloadCallback;
import com.garnelin.request.models.service.DownloadService;
import com.garnelin.request.utils.Logger;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * 下载请求
 */
@SuppressWarnings("all")
public class DownloadRequest extends BaseRequest {

    /**
     * Set only by init and used as the Retrofit base URL for every download. While it is still
     * null, building Retrofit fails inside the try and is reported as a download error.
     */
    public String baseUrl;

    public volatile static DownloadRequest instance;

    public static DownloadRequest getInstance() {
        if (instance == null) {
            synchronized (DownloadRequest.class) {
                if (instance == null) {
                    instance = new DownloadRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 创建入口类
     */
    @Override
    public void init(Context context, String baseUrl) {
        super.init(context, baseUrl);
        // Kept per instance because no shared Retrofit is built here; each download builds its
        // own.
        this.baseUrl = baseUrl;
    }

    /**
     * 下载文件
     */
    public void download(String downloadUrl, String downloadFilePath, IDownloadCallback downloadCallback) {
        Logger.debug("Download Url : " + downloadUrl + " , File Path : " + downloadFilePath + " , Callback : " + downloadCallback);
        try {
            // 构建下载客户端
            OkHttpClient.Builder downloadClientBuilder = createOkHttpClient(appContext).newBuilder();
            // newBuilder copies the base client with its interceptors, timeouts and redirect
            // policy, and ApkRedirectInterceptor is appended last. The bound method reference
            // evaluates downloadCallback immediately, so a null callback throws here, and the
            // catch then reports to a null target, which does nothing.
            downloadClientBuilder.addInterceptor(new ApkRedirectInterceptor(downloadFilePath, useLegacyOkHttp, downloadCallback::onProgress));
            OkHttpClient downloadClient = downloadClientBuilder.build();
            Logger.debug("interceptors : " + downloadClient.interceptors());
            // 构建下载Retrofit客户端
            Retrofit downloadRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(downloadClient)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            DownloadService downloadService = downloadRetrofit.create(DownloadService.class);
            // 获取文件当前大小
            long startBytes = 0;
            // The length of an existing file becomes the resume offset; with no file the offset is
            // 0.
            File downloadFile = new File(downloadFilePath);
            if (downloadFile.exists()) {
                startBytes = downloadFile.length();
            }
            Logger.debug("Download File Bytes : " + startBytes);
            // 计算文件相关信息
            long startSize = startBytes;
            // startSize is an effectively final copy of startBytes so that the lambdas can capture
            // it. observeOn moves map and doOnNext onto an io thread.
            downloadService.getDownloadFileSize(downloadUrl).observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.computation())
                    .map(response -> {
                        Logger.debug("Download getDownloadFileSize map");
                        long fileSize = 0;
                        // A missing Content-Length leaves the size at 0, which doOnNext treats as
                        // a failure. A non-numeric value throws NumberFormatException, which
                        // onErrorComplete reports.
                        String contentLength = response.headers().get("Content-Length");
                        if (contentLength != null) {
                            fileSize = Long.parseLong(contentLength);
                        }
                        return fileSize;
                    })
                    .subscribeOn(Schedulers.io())
                    .doOnNext(serverFileSize -> {
                        Logger.debug("Download getDownloadFileSize doOnNext , " + serverFileSize);
                        if (serverFileSize > 0) {
                            // For example, 10000 local bytes against a 10000-byte server file
                            // completes without a second request. A local file of any other size,
                            // including a larger one, goes to startDownload.
                            if (startSize == serverFileSize) {
                                Logger.debug("文件已下载完全，无需重新下载");
                                downloadCallback.onDownloadComplete();
                            } else {
                                // 开始下载
                                startDownload(downloadService, downloadUrl, downloadFilePath, startSize, serverFileSize, downloadCallback);
                            }
                        } else {
                            // A size of 0 or less is reported as a failed size lookup.
                            handleError(new DownloadErrorCallback(downloadCallback), new Throwable("获取文件大小失败"));
                        }
                    })
                    .onErrorComplete(throwable -> {
                        // Returning true reports each error once and completes the stream, so
                        // subscribe() without an error handler never receives it.
                        Logger.debug("Download getDownloadFileSize onErrorComplete");
                        handleError(new DownloadErrorCallback(downloadCallback), throwable);
                        return true;
                    })
                    .doOnComplete(() -> Logger.debug("Download getDownloadFileSize doOnComplete"))
                    .subscribe();

        } catch (Exception ex) {
            // Catches failures while building the client or Retrofit, such as a null callback or
            // baseUrl.
            handleError(new DownloadErrorCallback(downloadCallback), ex);
        }
    }

    /**
     * 创建下载拦截器
     */
    @Override
    public final List createInterceptors() {
        // An empty list makes createOkHttpClient add a HeaderInterceptor, because no
        // ContentTypeInterceptor is present.
        return Collections.EMPTY_LIST;
    }

    /**
     * 开始下载
     */
    public final void startDownload(DownloadService downloadService,
                               String downloadUrl,
                               String downloadFilePath,
                               long downloadStartSize,
                               long serverFileSize,
                               IDownloadCallback downloadCallback) {
        Logger.debug("Start Download Url : " + downloadUrl + " , File Path : " + downloadFilePath + " , Download Start Size : " + downloadStartSize + " , Server File Size : " + serverFileSize + " , Callback : " + downloadCallback);
        try {
            // 下载开始回调
            if (downloadCallback != null) {
                // Fires before the ranged request is subscribed, so it is also called when that
                // request later fails.
                downloadCallback.onDownloadStart();
            }
            // The range runs from the local length to the server size; for example, 4096 bytes on
            // disk and 10000 on the server gives "bytes=4096-10000". Emitted items are not
            // consumed. Because onErrorComplete turns an error into completion ahead of
            // doOnComplete, verifyDownloadedFile also runs after a failed transfer.
            downloadService.downloadFile("bytes=" + downloadStartSize + "-" + serverFileSize, downloadUrl)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .onErrorComplete(throwable -> handleDownloadError(downloadCallback, throwable))
                    .doOnComplete(() -> verifyDownloadedFile(downloadFilePath, serverFileSize, downloadCallback))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        } catch (Exception ex) {
            handleError(new DownloadErrorCallback(downloadCallback), ex);
        }
    }

    /**
     * onError回调
     */
    private boolean handleDownloadError(IDownloadCallback downloadCallback, Throwable throwable) {
        // Returns true so the stream completes instead of signalling an error.
        Logger.debug("Download downloadFile onErrorComplete");
        handleError(new DownloadErrorCallback(downloadCallback), throwable);
        return true;
    }

    /**
     * 创建客户端构造器
     */
    @Override
    public final OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = super.createClientBuilder();
        // Reverses all three base settings: redirects, including those between HTTP and HTTPS, are
        // followed, and failed connections are retried.
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(true);
        return builder;
    }

    /**
     * 验证下载文件
     */
    private void verifyDownloadedFile(String downloadFilePath, long serverFileSize, IDownloadCallback downloadCallback) {
        // An equal length reports completion. Any other length, such as 9800 bytes against 10000,
        // deletes the file so that the next download starts again from 0.
        long downloadFileBytes = 0;
        File downloadFile = new File(downloadFilePath);
        if (downloadFile.exists()) {
            downloadFileBytes = downloadFile.length();
        }
        Logger.debug("Download downloadFile doOnComplete , " + downloadFileBytes + " , " + serverFileSize);
        if (downloadFileBytes == serverFileSize) {
            if (downloadCallback != null) {
                downloadCallback.onDownloadComplete();
            }
        } else {
            // 删除文件
            File deleteFile = new File(downloadFilePath);
            if (deleteFile.exists()) {
                Logger.debug("Download downloadFile doOnComplete , Delete : " + deleteFile.delete());
            }
            if (downloadCallback != null) {
                // Called directly on the current thread, unlike handleError's reports, which go
                // through MainThreadHandler.
                downloadCallback.onDownloadError("文件下载不完整,请重新下载");
            }
        }
    }

}
