/*
 * Retrofit interface for downloads: the HEAD call returns only the response and its headers, and
 * the streamed POST fetches the byte range named in the Range header.
 */
package com.garnelin.request.models.service;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载 : 先取文件大小 , 再按 Range 下载
 */
public interface DownloadService {

    @HEAD
    Observable<Response<Void>> getDownloadFileSize(@Url String url);

    // 带请求体发送 , ApkRedirectInterceptor 只处理有请求体的请求
    @Streaming
    @POST
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);
}
