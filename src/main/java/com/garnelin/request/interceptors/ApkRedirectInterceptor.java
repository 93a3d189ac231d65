/*
 * Forwards requests that carry a body and post-processes two kinds of response. A redirect is
 * closed and the request is resent to its Location URL when CheckUtils.isApkLink accepts that URL.
 * A 206 response body is wrapped to report progress to the callback and copied in full to
 * mFilePath. It is then replaced by a body holding the original body's toString() text. Failures
 * are logged and rethrown as IOException.
 */
package com.garnelin.request.interceptors;

import android.os.Build;

import com.garnelin.request.interfaces.IDownloadProgressCallback;
import com.garnelin.request.response.ProgressResponseBody;
import com.garnelin.request.utils.Logger;
import com.sdk.common.utils.CheckUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApkRedirectInterceptor implements Interceptor {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Selects the ResponseBody.create argument order: media type first when true, content first
     * when false.
     */
    private boolean isFitLowerVersion = false;
    private final String mFilePath;
    private final IDownloadProgressCallback mCallback;

    public ApkRedirectInterceptor(String filePath, boolean fitLowerVersion, final IDownloadProgressCallback callback) {
        mFilePath = filePath;
        isFitLowerVersion = fitLowerVersion;
        mCallback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Bodiless requests, such as a plain GET, skip the redirect check and the download.
        if (request.body() == null) {
            return chain.proceed(request);
        }

        try {
            Response response = chain.proceed(request);

            Logger.debug("ApkRedirectInterceptor, isRedirect: " + response.isRedirect());

            if (response.isRedirect()) {
                String redirectUrl = response.header("Location");
                Logger.debug("ApkRedirectInterceptor, redirectUrl: " + redirectUrl + ", isApkLink: " + CheckUtils.isApkLink(redirectUrl));

                if (CheckUtils.isApkLink(redirectUrl)) {
                    // redirect to APK
                    response.close();

                    // Only the URL changes; method, headers and body are kept, and the redirected
                    // response skips the 206 handling below.
                    Request redirectedRequest = request.newBuilder()
                            .url(redirectUrl)
                            .build();

                    return chain.proceed(redirectedRequest);
                }
            }

            // 206 : 下载进度
            if (response.code() == 206) {
                ResponseBody originalBody = response.body();
                Logger.debug("ApkRedirectInterceptor, OriginalBody: " + originalBody);

                if (originalBody != null) {
                    ProgressResponseBody progressResponseBody = new ProgressResponseBody(originalBody, ((bytesRead, contentLength) -> {
                        if (mCallback != null) {
                            mCallback.onProgress(bytesRead, contentLength);
                        }
                    }));
                    Logger.debug("ApkRedirectInterceptor, ProgressResponseBody: " + progressResponseBody);

                    // The whole body is read here, so the file is complete, or an exception has
                    // been thrown, before intercept returns.
                    writeResponseBodyToDisk(progressResponseBody, new File(mFilePath));

                    ResponseBody responseBody;
                    if (isFitLowerVersion) {
                        responseBody = ResponseBody.create(null, originalBody.toString());
                    } else {
                        responseBody = ResponseBody.create(originalBody.toString(), null);
                    }
                    // Status code and headers are kept; the body is swapped because the original
                    // stream is already consumed.
                    response = response.newBuilder()
                            .body(responseBody)
                            .code(response.code())
                            .build();
                }
            }

            return response;

        } catch (Exception e) {
            Logger.error("ApkRedirectInterceptor , intercept Error", e);
            // Not sent again: the first response may already have been read.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    private void writeResponseBodyToDisk(ResponseBody responseBody, File file) throws IOException {
        // Null arguments throw IllegalArgumentException, which intercept wraps in an IOException;
        // both streams close via try-with-resources.
        if (responseBody == null || file == null) {
            throw new IllegalArgumentException("ResponseBody or target file cannot be null");
        }
        try (InputStream inputStream = responseBody.byteStream();
             OutputStream outputStream = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                     ? new FileOutputStream(file) // 下载apk文件
                     : Files.newOutputStream(file.toPath())) {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            long totalBytesRead = 0;
            long contentLength = responseBody.contentLength();
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;
                // contentLength is -1 when unknown, hence the guard; e.g. 524,288 of 1,048,576
                // bytes gives 52,428,800 / 1,048,576 = 50.
                if (contentLength > 0) {
                    int progress = (int) (totalBytesRead * 100 / contentLength);
                    Logger.debug("Apk Redirect Interceptor, Progress: " + progress);
                }
            }
            outputStream.flush();
        }
    }
}
