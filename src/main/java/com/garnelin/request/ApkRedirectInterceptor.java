/*
 * OkHttp interceptor for APK downloads. Requests with a body are sent once, and a redirect whose
 * Location passes CheckUtils.isApkLink is closed and resent to that address. A 206 partial
 * response is streamed through a ProgressResponseBody that reports to progressCallback and
 * appended to filePath. That response is then returned with a replacement body. Requests without a
 * body skip all of this, and any failure is logged and rethrown as an IOException.
 */
package com.garnelin.request;

import android.os.Build;

import androidx.annotation.NonNull;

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
import java.nio.file.StandardOpenOption;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * apk重定向拦截器
 */
public final class ApkRedirectInterceptor implements Interceptor {

    /**
     * Target for partial content; each 206 response is appended to the same path, so the file
     * holds every chunk received in order.
     */
    public final String filePath;
    /**
     * Chooses which ResponseBody.create overload builds the replacement body: content type as
     * first or as second argument.
     */
    public final boolean contentTypeFirst;
    public final IDownloadProgressCallback progressCallback;

    /**
     * 默认构造函数
     *
     */
    public ApkRedirectInterceptor(String filePath, boolean contentTypeFirst, IDownloadProgressCallback progressCallback) {
        this.filePath = filePath;
        this.contentTypeFirst = contentTypeFirst;
        this.progressCallback = progressCallback;
    }

    /**
     * 拦截器执行
     *
     * @param chain 拦截链
     * @return Response
     * @throws IOException IOException
     */
    @NonNull
    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        try {
            Response response = chain.proceed(request);
            Logger.debug("ApkRedirectInterceptor, isRedirect: " + response.isRedirect());
            // 如果是302等，需要重定向
            if (response.isRedirect()) {
                String redirectUrl = response.header("Location");
                Logger.debug("ApkRedirectInterceptor, redirectUrl: " + redirectUrl + ", isApkLink: " + CheckUtils.isApkLink(redirectUrl));
                if (CheckUtils.isApkLink(redirectUrl)) {
                    response.close(); // 关闭之前响应以避免资源泄漏
                    // Only the URL changes; method, headers and body are kept. This second answer
                    // is returned directly, without the 206 handling. A missing or unparsable
                    // Location throws inside the try and is wrapped as an IOException.
                    return chain.proceed(request.newBuilder().url(redirectUrl).build());
                }
            }

            // Only 206 Partial Content is saved to the file; a 200 or any other code is returned
            // untouched.
            if (response.code() == 206) {

                ResponseBody responseBody = response.body();
                Logger.debug("ApkRedirectInterceptor, OriginalBody: " + responseBody);

                if (responseBody != null) {
                    ProgressResponseBody progressResponseBody = new ProgressResponseBody(
                            responseBody,
                            (bytesRead, contentLength) -> {
                                if (progressCallback != null) {
                                    progressCallback.onProgress(bytesRead, contentLength);
                                }
                            }
                    );
                    Logger.debug("ApkRedirectInterceptor, ProgressResponseBody: " + progressResponseBody);
                    // The whole body is read here, so it is consumed when this returns. For
                    // example, a 1000-byte file plus a 500-byte body leaves 1500 bytes.
                    writeToFile(progressResponseBody, new File(filePath));
                    // 创建新的ResponseBody
                    ResponseBody newBody = contentTypeFirst ? ResponseBody.create(null, responseBody.toString()) : ResponseBody.create(responseBody.toString(), null);
                    return response.newBuilder()
                            .body(newBody)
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

    /**
     * Appends the body to the file in 4096-byte chunks, after the bytes a resume already has.
     * Progress is logged only when the length is known (above zero).
     */
    public static void writeToFile(ProgressResponseBody responseBody, File file) throws IOException {
        // From API 26 the NIO stream opens with CREATE and APPEND, and before that
        // FileOutputStream runs in append mode. Both create a missing file and write at its end,
        // and try-with-resources closes both streams even on error.
        try (InputStream inputStream = responseBody.byteStream();
             OutputStream outputStream = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                     Files.newOutputStream(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.APPEND) : new FileOutputStream(file, true)) {

            byte[] buffer = new byte[4096];
            int bytesRead;
            long totalRead = 0;
            long contentLength = responseBody.contentLength();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
                if(contentLength > 0) {
                    // Multiplying before dividing, in long arithmetic, keeps the whole percent:
                    // 2048 of 8192 bytes gives 204800 / 8192 = 25. contentLength covers this body
                    // only, not bytes already in the file.
                    final int progress = (int) (100 * totalRead / contentLength);
                    Logger.debug("Apk Redirect Interceptor, Progress: " + progress);
                }
            }

            outputStream.flush();
        }
    }

}
