/*
 * Sends a JSON string to a full URL through one shared Retrofit instance and reports the result.
 * init sets the context and flag through super.init, then builds the static client and Retrofit on
 * the first call only. request wraps the string with createJsonBody and calls
 * ApiService.requestJsonUrl. handleJsonResponse then turns code 1 into Success and any other code
 * into Failed. Both network errors and exceptions from the handler are reported by handleError.
 */
package com.garnelin.request.request;

import android.content.Context;

import com.garnelin.request.ContentTypeInterceptor;
import com.garnelin.request.JsonResponseInterceptor;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.models.service.ApiService;
import com.garnelin.request.response.JsonResponse;
import com.garnelin.request.utils.Logger;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Json Url全路径请求
 */
@SuppressWarnings("all")
public class JsonUrlRequest extends BaseRequest {

    public volatile static JsonUrlRequest instance;

    /**
     * Static per class and built once, so every JsonUrlRequest shares this client.
     */
    public volatile static OkHttpClient okHttpClient;
    public volatile static Retrofit retrofit;

    public static JsonUrlRequest getInstance() {
        if (instance == null) {
            synchronized (JsonUrlRequest.class) {
                if (instance == null) {
                    instance = new JsonUrlRequest();
                }
            }
        }
        return instance;
    }

    /**
     * 创建入口类
     */
    @Override
    public void init(Context context, String baseUrl) {
        // Sets useLegacyOkHttp before createOkHttpClient asks createInterceptors for the response
        // interceptor.
        super.init(context, baseUrl);
        // 创建OkHttp客户端
        if (okHttpClient == null) {
            synchronized (JsonUrlRequest.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpClient(context);
                }
            }
        }
        // 创建Retrofit客户端
        if (retrofit == null) {
            synchronized (JsonUrlRequest.class) {
                if (retrofit == null) {
                    // Built with the baseUrl from the first init only; later init calls leave it
                    // unchanged.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                            .build();
                }
            }
        }
    }

    /**
     * 请求Url
     */
    public void request(String url,String jsonBodyString, Map<String,String> headersMap, IRequestCallback requestCallback) {
        Logger.debug("Json Url Request url : " + url + " , Params : " + jsonBodyString + " , Header : " + headersMap);
        try {
            // retrofit is null until init runs, and the resulting exception is reported through
            // the catch.
            ApiService service = retrofit.create(ApiService.class);
            RequestBody requestBody = createJsonBody(jsonBodyString);
            // The network call runs on an io thread and the response handler on a computation
            // thread. onErrorComplete returns true so that each error is reported exactly once.
            service.requestJsonUrl(url, requestBody, headersMap)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .doOnNext(response -> {
                        // 结果回调处理
                        handleJsonResponse(requestCallback, response);
                    })
                    .observeOn(Schedulers.io())
                    .onErrorComplete(throwable -> {
                        Logger.debug("Json Url onErrorComplete");
                        handleError(requestCallback, throwable);
                        return true;
                    }).observeOn(Schedulers.io()).subscribe();
        } catch (Exception ex) {
            handleError(requestCallback, ex);
        }
    }

    /**
     * 创建实际应用拦截器
     */
    @Override
    public final List createInterceptors() {
        try {
            ArrayList<Interceptor> interceptors = new ArrayList<>();
            // Supplying a ContentTypeInterceptor keeps createOkHttpClient from adding a
            // HeaderInterceptor; the empty list after a failure brings that fallback back.
            interceptors.add(new ContentTypeInterceptor(appContext,"application/json;charset=utf-8"));
            interceptors.add(new JsonResponseInterceptor(useLegacyOkHttp));
            return interceptors;
        } catch (Exception ex) {
            Logger.error(ex);
            return Collections.emptyList();
        }
    }

    /**
     * 请求结果处理
     */
    private void handleJsonResponse(IRequestCallback requestCallback, JsonResponse response) {
        Logger.debug("Json Url 请求成功 , 响应数据：" + response);
        // String.valueOf turns a null data field into the string "null". On Failed the data string
        // is passed on, but postResult hands only message to onFailed.
        if (response.code == 1) {
            RequestCode requestCode = RequestCode.Success;
            String message = response.message;
            String data = String.valueOf(response.data);
            postResult(requestCode,requestCallback,data,message);
        } else {
            RequestCode requestCode = RequestCode.Failed;
            String message = response.message;
            String data = String.valueOf(response.data);
            postResult(requestCode,requestCallback,data,message);
        }
    }
}
