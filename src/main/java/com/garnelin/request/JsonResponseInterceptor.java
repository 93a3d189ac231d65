/*
 * Checks that JSON responses parse. For requests with a body, the response body is read whole into
 * a string, given to JsonResponse.parse, and logged when that returns null. The text is then
 * wrapped in a fresh body on a response with the same code and headers, so callers can still read
 * it.
 */
package com.garnelin.request;

import androidx.annotation.NonNull;

import com.garnelin.request.response.JsonResponse;
import com.garnelin.request.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * json返回数据校验拦截器
 */
public final class JsonResponseInterceptor implements Interceptor {

    public final boolean contentTypeFirst;

    /**
     * 默认构造函数
     *
     */
    public JsonResponseInterceptor(boolean contentTypeFirst) {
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
        // Logged on every call, including bodyless requests that skip the check.
        Logger.debug("Json Response Interceptor");
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        try {
            Response response = chain.proceed(request);
            if (response.body() != null) {
                int code = response.code();
                // string() consumes and closes the original body, so it cannot be handed on and
                // must be rebuilt; an empty body gives an empty string.
                String json = response.body().string();
                // 重新解析数据
                if (new JsonResponse().parse(json) == null) {
                    Logger.error("返回数据结构异常 , " + json);
                }
                // The rebuilt body carries no media type; contentTypeFirst chooses which create
                // overload receives the arguments.
                ResponseBody body = contentTypeFirst ? ResponseBody.create(/* contentType = */ null , json) : ResponseBody.create(json , /* contentType = */ null);
                return response.newBuilder()
                        .body(body)
                        .code(code)
                        .build();
            }
            return response;
        } catch (Exception e) {
            // On any failure the error goes to the caller. The request is not sent again, as it
            // may already have reached the server.
            Logger.error("JsonResponseInterceptor , intercept Error", e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

}
