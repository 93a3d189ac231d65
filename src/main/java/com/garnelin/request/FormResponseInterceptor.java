/*
 * Checks that form responses parse. For requests with a body, the response body is read whole into
 * a string and handed to FormResponse.parse, and it is logged as malformed when that returns null.
 * The response is then rebuilt around the same text so callers still receive it, and failures are
 * logged and rethrown as an IOException.
 */
package com.garnelin.request;

import androidx.annotation.NonNull;

import com.garnelin.request.response.FormResponse;
import com.garnelin.request.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 表单返回数据校验拦截器
 */
public final class FormResponseInterceptor implements Interceptor {

    public final boolean contentTypeFirst;

    /**
     * 默认构造函数
     *
     */
    public FormResponseInterceptor(boolean contentTypeFirst) {
        this.contentTypeFirst = contentTypeFirst;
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
            if (response.body() != null) {
                int code = response.code();
                // string() reads the body to its end and closes it, which is why a new body is
                // built from the text below.
                String json = response.body().string();
                // 重新解析数据
                if (new FormResponse().parse(json) == null) {
                    Logger.error("返回数据结构异常 , " + json);
                }
                // The new body is created with no media type; contentTypeFirst only picks the
                // argument order of the create overload.
                ResponseBody body = contentTypeFirst ? ResponseBody.create(/* contentType = */ null , json) : ResponseBody.create(json , /* contentType = */ null);
                return response.newBuilder()
                        .body(body)
                        .code(code)
                        .build();
            }
            return response;
        } catch (Exception e) {
            Logger.error("FormResponseInterceptor , intercept Error", e);
            // Not sent again: the request may already have reached the server.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

}
