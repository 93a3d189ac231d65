/*
 * For requests with a body, reads the whole response body as text and checks it with
 * FormResponse.parse. It returns a copy of the response whose new body holds the same text. A null
 * parse result only logs the raw body; the response is still returned. Failures are logged and
 * rethrown as IOException.
 */
package com.garnelin.request.interceptors;

import com.garnelin.request.response.FormResponse;
import com.garnelin.request.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FormResponseInterceptor implements Interceptor {
    private final boolean isFitLowerVersion;

    public FormResponseInterceptor(boolean fitLowerVersion) {
        this.isFitLowerVersion = fitLowerVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }

        try {
            Response response = chain.proceed(request);
            if (response.body() != null) {
                int code = response.code();
                // string() reads the full body into memory and consumes it, which is why a fresh
                // body must be built below.
                String originalBody = response.body().string();

                FormResponse responseData = new FormResponse().parse(originalBody);

                if (responseData == null) {
                    Logger.error("\u8FD4\u56DE\u6570\u636E\u7ED3\u6784\u5F02\u5E38 , " + originalBody);
                }

                ResponseBody responseBody;
                if (isFitLowerVersion) {
                    // A null media type leaves the new body without a content type, though
                    // newBuilder keeps the response's Content-Type header.
                    responseBody = ResponseBody.create(null, originalBody);
                } else {
                    responseBody = ResponseBody.create(originalBody, null);
                }
                response = response.newBuilder()
                        .body(responseBody)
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
