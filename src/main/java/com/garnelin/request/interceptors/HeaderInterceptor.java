/*
 * OkHttp interceptor that proceeds with the request unchanged; the class is not final, so
 * subclasses can override intercept to alter the request.
 */
package com.garnelin.request.interceptors;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求头拦截器的基类 , 原样放行
 */
public class HeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
