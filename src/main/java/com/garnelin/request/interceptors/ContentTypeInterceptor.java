/*
 * For requests with a body, rebuilds the request to force a network fetch and adds headers: the
 * Content-Type given to the constructor, plus fixed charset and language headers. Bodiless
 * requests pass untouched, and if rebuilding fails the error is logged and the original request is
 * sent.
 */
package com.garnelin.request.interceptors;

import com.garnelin.request.utils.Logger;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ContentTypeInterceptor extends HeaderInterceptor {
    private final String contentType;

    public ContentTypeInterceptor(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }

        try {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .addHeader("Content-Type", contentType)
                    .addHeader("Accept-Charset", "utf-8")
                    .addHeader("Accept-Language", "zh-CN")
                    .build();

        } catch (Exception e) {
            Logger.error("ContentTypeInterceptor , intercept Error", e);
        }

        return chain.proceed(request);
    }
}
