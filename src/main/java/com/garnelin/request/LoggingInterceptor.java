package com.garnelin.request;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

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

/**
 * 日志拦截器
 */
public final class LoggingInterceptor implements Interceptor {

    /**
     * Stays null when the class cannot be loaded or setup throws. intercept then falls back to its
     * own logging.
     */
    public HttpLoggingInterceptor loggingInterceptor = null;

    /**
     * 默认构造函数
     *
     * @param context 上下文
     */
    public LoggingInterceptor(Context context) {
        // ClassUtils loads the class by name, so its absence leaves loggingInterceptor null.
        Class<?> clazz = ClassUtils.getInstance().loadClass(context, "okhttp3.logging.HttpLoggingInterceptor");
        if (clazz == null) {
            return;
        }
        //实例化HttpLoggingInterceptor拦截器
        try {
            // One buffer shared by every call through this interceptor. It is cleared at a
            // request's start line and printed at the end line.
            StringBuilder log = new StringBuilder();
            loggingInterceptor = new HttpLoggingInterceptor(message -> appendLog(log, message));
            // 级别 BODY
            if (hasMethod("setLevel")) {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }
            // 遮掩Header
            if (hasMethod("redactHeader")) {
                // The Authorization value is masked in the log output.
                loggingInterceptor.redactHeader("Authorization");
            }
        } catch (Exception e) {
            Logger.error("LoggingInterceptor , Constructor Error", e);
        }
    }

    /**
     * Collects the library's log lines. Each line is split into chunks of at most 3000 characters
     * to stay under logcat's per-entry limit; for example, 7000 characters become 3000, 3000 and
     * 1000. Empty pieces are skipped.
     */
    private void appendLog(StringBuilder log, String message) {
        if (message.startsWith("--> ") && !message.startsWith("--> END")) {
            log.setLength(0);
        }
        String[] lines = message.split("\n");
        for (String line : lines) {
            String text = line;
            while (text.length() > 3000) {
                log.append(text, 0, 3000);
                log.append("\n");
                text = text.substring(3000);
            }
            if (!TextUtils.isEmpty(text)) {
                log.append(text);
                log.append("\n");
            }
        }
        if (message.startsWith("<-- END HTTP")) {
            String decoded;
            try {
                // URL-decodes the whole text so that encoded form bodies are readable. The raw
                // text is kept if decoding fails, for example on a stray '%'.
                decoded = URLDecoder.decode(log.toString(), "UTF-8");
            } catch (Exception e) {
                decoded = log.toString();
            }
            Logger.debug(decoded);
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
    public final Response intercept(@NonNull Chain chain) throws IOException {
        // When the library interceptor exists, it handles the whole call. If it throws, the error
        // goes to the caller; the request is not sent again, as it may have reached the server.
        try {
            if (loggingInterceptor != null) {
                return loggingInterceptor.intercept(chain);
            }
        } catch (Exception e) {
            Logger.error("LoggingInterceptor mInterceptor , intercept Error", e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        // Manual path: body-less requests are sent without logging.
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        Response response = null;
        try {
            StringBuilder log = new StringBuilder();
            log.append("Request : ").append(request.url()).append("\n");
            log.append("Method : ").append(request.method()).append("\n");
            // The credentials are left out of the log.
            log.append("Headers : ").append(request.headers().newBuilder().removeAll("Authorization").build()).append("\n");
            Buffer buffer = new Buffer();
            // Copies the request body into a Buffer, leaving the request itself to be sent
            // unchanged.
            request.body().writeTo(buffer);
            String body = buffer.readUtf8();
            String[] lines = body.split("\n");
            for (String line : lines) {
                String text = line;
                // Same 3000-character chunking as appendLog. Here empty lines are kept.
                while (text.length() > 3000) {
                    log.append(text, 0, 3000);
                    log.append("\n");
                    text = text.substring(3000);
                }
                log.append(text);
                log.append("\n");
            }
            response = chain.proceed(request);
            log.append("Response : ").append(response.code()).append("\n");
            log.append("Message : ").append(response.message()).append("\n");
            log.append("Headers : ").append(response.headers()).append("\n");
            if (response.body() != null) {
                // peekBody logs a copy of the content, so the body stays unread for the caller.
                body = response.peekBody(Long.MAX_VALUE).string();
                lines = body.split("\n");
                for (String line : lines) {
                    String text = line;
                    while (text.length() > 3000) {
                        log.append(text, 0, 3000);
                        log.append("\n");
                        text = text.substring(3000);
                    }
                    log.append(text);
                    log.append("\n");
                }
            }
            String decoded;
            try {
                // Falls back to the raw text when decoding fails.
                decoded = URLDecoder.decode(log.toString(), "UTF-8");
            } catch (Exception e) {
                decoded = log.toString();
            }
            Logger.debug(decoded);
            return response;
        } catch (Exception e) {
            Logger.error("LoggingInterceptor , intercept Error", e);
            // A failed call goes to the caller and is not sent again.
            if (response == null && e instanceof IOException) {
                throw (IOException) e;
            }
        }
        // Reached only after the manual logging failed: the response already received is
        // returned, or the request is sent if the failure came before it.
        return response != null ? response : chain.proceed(request);
    }

    /**
     * Looks only at methods declared on the logging interceptor's class, not inherited ones.
     * loggingInterceptor must be non-null.
     */
    public final boolean hasMethod(String method) {
        Method[] loggingInterceptorMethods = loggingInterceptor.getClass().getDeclaredMethods();
        Logger.debug("Methods : " + Arrays.toString(loggingInterceptorMethods));
        for (Method loggingInterceptorMethod : loggingInterceptorMethods) {
            if (loggingInterceptorMethod.getName().equals(method)) {
                return true;
            }
        }
        return false;
    }

}
