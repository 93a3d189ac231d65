/*
 * Shared plumbing for the request singletons. init stores the application context and reads a
 * metadata flag that decides which RequestBody.create overload createJsonBody calls.
 * createOkHttpClient builds a client from the overridable createClientBuilder, a
 * LoggingInterceptor, and the subclass list from createInterceptors. It adds a HeaderInterceptor
 * only when that list holds no ContentTypeInterceptor. Every failure goes through handleError,
 * which turns it into a message, and both failures and successes leave through postResult, which
 * hands the callback to MainThreadHandler. init must run before createOkHttpClient or
 * createJsonBody so that appContext and useLegacyOkHttp are set.
 */
package com.garnelin.request.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.garnelin.request.ContentTypeInterceptor;
import com.garnelin.request.HeaderInterceptor;
import com.garnelin.request.LoggingInterceptor;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.utils.Logger;
import com.garnelin.request.utils.MainThreadHandler;
import com.sdk.common.utils.MetaDataUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.HttpException;

/**
 * 公共请求类
 */
@SuppressWarnings("all")
public abstract class BaseRequest {

    /**
     * Static, so all subclasses share one context. Each init call overwrites it, and it stays null
     * until the first init.
     */
    public volatile static Context appContext;

    /**
     * Per-instance flag that stays false until init. It picks the RequestBody.create argument
     * order and is handed to the response and download interceptors.
     */
    public boolean useLegacyOkHttp = false;

    /**
     * 创建入口类
     * @param context 上下文
     * @param baseUrl 基础域名地址
     */
    public void init(Context context,String baseUrl) {
        appContext = context;
        // Read under the key OkHttpFitLowerVersion with false as the default, so a missing entry
        // selects the create(String, MediaType) form.
        useLegacyOkHttp = MetaDataUtils.loadMetaDataValue(appContext, "OkHttpFitLowerVersion", false);
        Logger.debug("Base Request Init , 是否适配OkHttp3低版本 : " + useLegacyOkHttp);
    }

    /**
     * 处理异常信息
     * @param callback 请求结果回调接口
     * @param throwable 异常
     */
    public static void handleError(IRequestCallback callback, Throwable throwable) {
        String errorMsg;
        // An HTTP error keeps the server's message when there is one. Only an empty message is
        // replaced by code-specific text; for example, a 502 with no message falls to the default
        // branch and becomes "[502]" followed by the generic contact-support text.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int code = httpException.code();
            errorMsg = httpException.message();
            if (TextUtils.isEmpty(errorMsg)) {
                switch (code) {
                    case 400:
                        errorMsg = "[" + code + "][请求参数错误，请检查输入的数据]";
                        break;
                    case 401:
                        errorMsg = "[" + code + "][未授权，需要用户进行登录或者重新登录]";
                        break;
                    case 403:
                        errorMsg = "[" + code + "][未授权，禁止访问]";
                        break;
                    case 404:
                        errorMsg = "[" + code + "][资源不存在]";
                        break;
                    case 500:
                        errorMsg = "[" + code + "][服务器内部错误]";
                        break;
                    default:
                        errorMsg = "[" + code + "][请求错误,请联系客服]";
                        break;
                }
            }
            Logger.error("HTTP 异常 , 返回码 : " + code + " , 提示 : " + errorMsg);
        } else if (throwable instanceof IOException) {
            errorMsg = "[网络异常]";
            Logger.error("网络异常", throwable);
        } else {
            // Any other throwable embeds getMessage(), which prints as "null" when the throwable
            // carries no message.
            errorMsg = "[其他异常][" + throwable.getMessage() + "]";
            Logger.error("其他异常", throwable);
        }
        // Errors always report Failed with empty data, so the callback sees only errorMsg.
        postResult(RequestCode.Failed, callback, "", errorMsg);
    }

    /**
     * 处理请求结果
     * @param requestCode 返回结果
     * @param callback 请求结果回调接口
     * @param data 数据主体
     * @param message 提示信息
     */
    public static void postResult(RequestCode requestCode, IRequestCallback callback, String data, String message) {
        // The callback must be non-null: it is dereferenced inside the posted task, not here. Note
        // that postResult takes data before message, while onSuccess takes message before data.
        MainThreadHandler.post(() -> {
            switch (requestCode) {
                case Success:
                    callback.onSuccess(requestCode, message,data);
                    break;
                case Failed:
                    callback.onFailed(requestCode,message);
                    break;
                // Unreachable with the two current RequestCode values; a new value would post a
                // task that calls nothing.
                default:
                    break;
            }
        });
    }

    /**
     * 创建Json请求体
     */
    public final RequestBody createJsonBody(String data) {
        // Both branches build the same application/json body. The API level only chooses
        // MediaType.get, which throws on a malformed type, over MediaType.parse, which returns
        // null instead. The flag chooses the (MediaType, String) or (String, MediaType) overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (useLegacyOkHttp) {
                return RequestBody.create(MediaType.get("application/json;charset=utf-8"), data);
            } else {
                return RequestBody.create(data, MediaType.get("application/json;charset=utf-8"));
            }
        } else {
            if (useLegacyOkHttp) {
                return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data);
            } else {
                return RequestBody.create(data, MediaType.parse("application/json;charset=utf-8"));
            }
        }
    }

    /**
     * 创建OkHttp客户端
     * @param context : 上下文
     * @return : OkHttp客户端
     */
    public final OkHttpClient createOkHttpClient(Context context) {
        // 创建Builder
        OkHttpClient.Builder builder = createClientBuilder();
        // 添加基础拦截器
        builder.addInterceptor(new LoggingInterceptor(context));
        // 实际应用拦截器设置
        List<Interceptor> interceptors = createInterceptors();
        Logger.debug("Base Interceptors : " + interceptors);
        // Subclass interceptors run after LoggingInterceptor in the order they are returned. The
        // raw list is iterated as Interceptor, so an element of any other type throws
        // ClassCastException here.
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        // 配置拦截器
        boolean findContentTypeInterceptor = false;
        // Matching is by exact class, so a subclass of ContentTypeInterceptor does not count. The
        // form and JSON requests supply one and so get no HeaderInterceptor; DownloadRequest
        // returns an empty list and does get one.
        for (Interceptor interceptor : builder.interceptors()) {
            if (interceptor.getClass().equals(ContentTypeInterceptor.class)) {
                findContentTypeInterceptor = true;
                break;
            }
        }
        if (!findContentTypeInterceptor) {
            builder.addInterceptor(new HeaderInterceptor(context));
        }
        Logger.debug("Builder Interceptors : " + builder.interceptors());
        // 超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS);
        // Read and write are capped at 10 seconds like connect. DownloadRequest keeps these limits
        // because newBuilder copies them.
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * 初始化ClientBuilder
     * @return OkHttpClient.Builder
     */
    public OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Base policy is no retry and no redirect following. createOkHttpClient reaches this
        // method through virtual dispatch, so DownloadRequest's override replaces it.
        builder.retryOnConnectionFailure(false);
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        return builder;
    }

    /**
     * 创建拦截器(子类重写)
     */
    public abstract List createInterceptors();
}
