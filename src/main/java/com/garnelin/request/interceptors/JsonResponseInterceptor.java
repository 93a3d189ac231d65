/*
 * Logs a debug line on every call. For requests with a body, it then reads the whole response body
 * as text and checks it with JsonResponse.parse. It returns a copy of the response carrying that
 * text in a new body. A null parse result only logs the raw body and does not stop the response.
 * Failures are logged and rethrown as IOException.
 */
package com.garnelin.request.interceptors;

import com.garnelin.request.response.JsonResponse;
import com.garnelin.request.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonResponseInterceptor implements Interceptor {
    private final boolean isFitLowerVersion;

    public JsonResponseInterceptor(boolean fitLowerVersion) {
        this.isFitLowerVersion = fitLowerVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Logger.debug("Json Response Interceptor");
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }

        try {
            Response response = chain.proceed(request);

            if (response.body() != null) {
                int code = response.code();
                // string() consumes the body, so the original cannot be returned and is rebuilt
                // from this text below.
                String originalBody = response.body().string();

                JsonResponse responseData = new JsonResponse().parse(originalBody);

                if (responseData == null) {
                    Logger.error("\u8FD4\u56DE\u6570\u636E\u7ED3\u6784\u5F02\u5E38 , " + originalBody);
                }

                ResponseBody responseBody;
                if (isFitLowerVersion) {
                    // isFitLowerVersion only changes the create argument order; the media type is
                    // null either way.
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
            Logger.error("JsonResponseInterceptor , intercept Error", e);
            // Not sent again: the request may already have reached the server.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }
}
