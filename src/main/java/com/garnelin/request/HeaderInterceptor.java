package com.garnelin.request;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.garnelin.request.models.Constants;
import com.garnelin.request.utils.Logger;

import java.io.IOException;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 默认请求头拦截器
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * Computed once in the constructor and reused by subclasses.
     */
    public String userAgent = ""; // User-Agent

    /**
     * 默认构造函数
     *
     * @param context 上下文
     */
    public HeaderInterceptor(Context context) {
        // Uses the WebView default agent first. When that is empty it falls back to the http.agent
        // system property, which can be null.
        if (TextUtils.isEmpty(userAgent = WebSettings.getDefaultUserAgent(context))) {
            // 改用系统属性"http.agent"的值作为userAgent
            userAgent = System.getProperty("http.agent");
        }
        if (!TextUtils.isEmpty(userAgent)) {
            StringBuilder userAgentBuilder = new StringBuilder();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = Objects.requireNonNull(userAgent).charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    userAgentBuilder.append(String.format("\\u%04x", (int) c));
                } else {
                    userAgentBuilder.append(c);
                }
            }
            userAgent = userAgentBuilder.toString();
        }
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
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        try {
            // Applied only to requests with a body. addHeader appends rather than replaces.
            // FORCE_NETWORK bypasses any cache. Accept-Encoding is left to OkHttp, which asks for
            // gzip and unzips the answer itself only when it set the header.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).addHeader("Accept-Charset", "utf-8")
                    .addHeader("Accept-Language", "zh-CN")
                    .addHeader("Content-Type", "application/json; charset=utf-8")
                    .addHeader("user-agent", userAgent)
                    .addHeader("NetBuildVersion", Constants.SDK_VERSION)
                    .build();
        } catch (Exception e) {
            Logger.error("HeaderInterceptor , intercept Error", e);
        }
        return chain.proceed(request);
    }

}
