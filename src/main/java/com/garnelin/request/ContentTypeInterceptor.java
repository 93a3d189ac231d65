/*
 * Adds the standard request headers to requests that have a body, using the Content-Type given to
 * the constructor instead of a fixed JSON type. Bodyless requests pass straight through. The user
 * agent is the escaped value prepared by the HeaderInterceptor constructor.
 */
package com.garnelin.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garnelin.request.models.Constants;
import com.garnelin.request.utils.Logger;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * content type头拦截器
 */
public final class ContentTypeInterceptor extends HeaderInterceptor {

    public final String contentType; // content type

    /**
     * 默认构造函数
     *
     * @param context 上下文
     */
    public ContentTypeInterceptor(Context context, String contentType) {
        super(context);
        this.contentType = contentType;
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
            // addHeader appends, so a header already on the request stays beside the new one. A
            // null contentType makes the builder throw; that is logged, and the request goes out
            // without any of these headers.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .addHeader("Content-Type", contentType)
                    .addHeader("Accept-Charset", "utf-8")
                    .addHeader("Accept-Language", "zh-CN")
                    .addHeader("user-agent", userAgent)
                    .addHeader("NetBuildVersion", Constants.SDK_VERSION)
                    .build();

        } catch (Exception e) {
            Logger.error("ContentTypeInterceptor , intercept Error", e);
        }
        return chain.proceed(request);
    }
}
