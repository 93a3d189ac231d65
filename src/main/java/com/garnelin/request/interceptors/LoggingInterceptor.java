/*
 * Logs HTTP traffic in one of two ways. The constructor checks through ClassUtils that the logging
 * library's HttpLoggingInterceptor can be loaded. If so, it builds one at BODY level whose
 * messages are gathered and logged per call, and intercept delegates to it. Otherwise intercept
 * logs requests with a body itself: URL, method, headers without Authorization and body, then the
 * response code, message, headers and a peeked body. In both paths lines over 3000 characters are
 * split and the text is URL-decoded before logging.
 */
package com.garnelin.request.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.garnelin.request.utils.Logger;
import com.sdk.common.utils.ClassUtils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    /**
     * A 7,000-character line becomes pieces of 3,000, 3,000 and 1,000 characters, each on its own
     * line.
     */
    private static final int MAX_LOG_LENGTH = 3000;

    /**
     * Stays null when the class cannot be loaded or construction fails, which selects the manual
     * path in intercept.
     */
    private HttpLoggingInterceptor mInterceptor = null;

    public LoggingInterceptor(Context context) {
        Class<?> clazz = ClassUtils.getInstance().loadClass(context, "okhttp3.logging.HttpLoggingInterceptor");
        if (clazz != null) {
            try {
                // One builder serves every message this logger receives: a request start line
                // empties it and the response end line flushes it.
                final StringBuilder builder = new StringBuilder();
                mInterceptor = new HttpLoggingInterceptor(message -> {
                    String logs = formatBody(message);
                    // The --> END line closes the request part, so only a request start line such
                    // as --> POST resets the builder.
                    if (logs.startsWith("--> ") && !logs.startsWith("--> END")) {
                        builder.setLength(0);
                    }

                    // 太长的内容进行拆分, 再按行拼接
                    String [] strArr = logs.split("\n");
                    for (String str : strArr) {
                        while (str.length() > MAX_LOG_LENGTH) {
                            builder.append(str.substring(0, MAX_LOG_LENGTH)).append("\n");
                            str = str.substring(MAX_LOG_LENGTH);
                        }
                        // Empty pieces are skipped here, unlike the manual path, which appends
                        // them as blank lines.
                        if (!TextUtils.isEmpty(str)) {
                            builder.append(str).append("\n");
                        }
                    }
                    if (logs.startsWith("<-- END HTTP")) {
                        String logText = builder.toString();
                        try {
                            // Turns %XX escapes and '+' into characters, so form-encoded bodies
                            // read plainly; on a malformed escape the raw text is logged.
                            logText = URLDecoder.decode(logText, "UTF-8");
                        } catch (Exception e){
                            logText = builder.toString();
                        }
                        Logger.debug(logText);
                    }
                });

                // Each method is called only when the loaded class declares one of that name.
                if (isContainsMethods("setLevel")) {
                    mInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                }
                if (isContainsMethods("redactHeader")) {
                    mInterceptor.redactHeader("Authorization");
                }
            } catch (Exception e) {
                Logger.error("LoggingInterceptor , Constructor Error", e);
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            if (mInterceptor != null) {
                // The delegate calls proceed itself, so the manual path below is not reached.
                return mInterceptor.intercept(chain);
            }
        } catch (Exception e) {
            Logger.error("LoggingInterceptor mInterceptor , intercept Error", e);
            // Not sent again: the request may already have reached the server.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }

        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }

        Response response = null;
        try {
            StringBuilder builder = new StringBuilder();

            builder.append("Request : ").append(request.url()).append("\n");
            builder.append("Method : ").append(request.method()).append("\n");
            // Authorization is dropped only from the logged copy; the sent request keeps it.
            builder.append("Headers : ").append(request.headers().newBuilder().removeAll("Authorization").build()).append("\n");

            if (request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                // readUtf8 decodes the buffered body as UTF-8 whatever charset it declares.
                String body = formatBody(buffer.readUtf8());
                
                String [] strArr = body.split("\n");
                for (String str : strArr) {
                    while (str.length() > MAX_LOG_LENGTH) {
                        builder.append(str.substring(0, MAX_LOG_LENGTH)).append("\n");
                        str = str.substring(MAX_LOG_LENGTH);
                    }
                    builder.append(str).append("\n");
                }
            }

            response = chain.proceed(request);

            builder.append("Response : ").append(response.code()).append("\n");
            builder.append("Message : ").append(response.message()).append("\n");
            builder.append("Headers : ").append(response.headers()).append("\n");

            if (response.body() != null) {
                // peekBody copies up to the whole body without consuming it, so the caller can
                // still read the response.
                String body = formatBody(response.peekBody(Long.MAX_VALUE).string());

                String [] strArr = body.split("\n");
                for (String str : strArr) {
                    while (str.length() > MAX_LOG_LENGTH) {
                        builder.append(str.substring(0, MAX_LOG_LENGTH)).append("\n");
                        str = str.substring(MAX_LOG_LENGTH);
                    }
                    builder.append(str).append("\n");
                }
            }
            String logText = builder.toString();
            try {
                logText = URLDecoder.decode(logText, "UTF-8");
            } catch (Exception e){
                logText = builder.toString();
            }
            Logger.debug(logText);
            return response;

        } catch (Exception e) {
            Logger.error("LoggingInterceptor , intercept Error", e);
            // A failed call goes to the caller and is not sent again.
            if (response == null && e instanceof IOException) {
                throw (IOException) e;
            }
            // A response already received is returned despite a logging failure; otherwise the
            // request is sent here without logging.
            return response != null ? response : chain.proceed(request);
        }
    }

    private String formatBody(String body) {
        if ((body.startsWith("{") && body.endsWith("}")) || body.startsWith("[") && body.endsWith("]")) {
            // JSON bodies are passed through unchanged
        }
        return body;
    }

    /**
     * 遍历已声明的方法来判断是否存在指定名称的方法，而不是直接调用getDeclaredMethod。
     */
    private boolean isContainsMethods(String methodsName) {
        boolean isContains = false;
        // getDeclaredMethods lists only methods declared on the class itself, not inherited ones,
        // and matching by name accepts any overload.
        Method[] methods = mInterceptor.getClass().getDeclaredMethods();
        Logger.debug("Methods : " + Arrays.toString(methods));

        for (Method method : methods) {
            if (method.getName().equals(methodsName)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }
}
