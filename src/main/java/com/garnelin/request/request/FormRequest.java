/*
 * Sends form-encoded requests through one shared Retrofit instance. init stores the context and
 * the flag, then builds the static OkHttp client and Retrofit only once, so a later init with
 * another base URL keeps the first ones. request calls ApiService.requestFormUrl and runs
 * handleFormResponse on a computation thread. That handler maps state.code 1 to Success and any
 * other code to Failed. Network errors and exceptions thrown while handling the response both end
 * in handleError.
 */
package com.garnelin.request.request;

import android.content.Context;

import com.garnelin.request.ContentTypeInterceptor;
import com.garnelin.request.FormResponseInterceptor;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.models.service.ApiService;
import com.garnelin.request.response.FormResponse;
import com.garnelin.request.utils.Logger;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 表单请求
 */
@SuppressWarnings("all")
public class FormRequest extends BaseRequest {

    public volatile static FormRequest instance;

    /**
     * Static and built on the first init only, so every FormRequest call shares this client and
     * its interceptors.
     */
    public volatile static OkHttpClient okHttpClient;
    public volatile static Retrofit retrofit;

    public static FormRequest getInstance() {
        if (instance == null) {
            synchronized (FormRequest.class) {
                if (instance == null) {
                    instance = new FormRequest();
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
        // Must come first, because createOkHttpClient reads useLegacyOkHttp through
        // createInterceptors.
        super.init(context, baseUrl);
        // 创建OkHttp客户端
        if (okHttpClient == null) {
            synchronized (FormRequest.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpClient(context);
                }
            }
        }
        // 创建Retrofit客户端
        if (retrofit == null) {
            synchronized (FormRequest.class) {
                if (retrofit == null) {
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
    public void request(String url, Map<String,String> paramsMap, Map<String,String> headersMap, IRequestCallback requestCallback) {
        Logger.debug("Form Url Request url : " + url + " , Params : " + paramsMap + " , Header : " + headersMap);
        try {
            // If init never ran, retrofit is null and this line throws; the catch reports that
            // through handleError's generic branch.
            ApiService service = retrofit.create(ApiService.class);
            service.requestFormUrl(url, paramsMap, headersMap)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                    .doOnNext(response -> {
                        // 结果回调处理
                        handleFormResponse(requestCallback, response);
                    })
                    .observeOn(Schedulers.io())
                    .onErrorComplete(throwable -> {
                        // Returning true completes the stream after a single report, and this also
                        // covers exceptions thrown by handleFormResponse.
                        Logger.debug("Form Url onErrorComplete");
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
            // Including a ContentTypeInterceptor keeps createOkHttpClient from adding a
            // HeaderInterceptor.
            interceptors.add(new ContentTypeInterceptor(appContext,"application/x-www-form-urlencoded"));
            interceptors.add(new FormResponseInterceptor(useLegacyOkHttp));
            return interceptors;
        } catch (Exception ex) {
            // After a failure here the client gets no response interceptor and falls back to
            // HeaderInterceptor.
            Logger.error(ex);
            return Collections.emptyList();
        }
    }

    /**
     * 请求结果处理
     */
    private void handleFormResponse(IRequestCallback requestCallback, FormResponse response) {
        Logger.debug("Form Url 请求成功，响应数据 : " + response);
        // The branches differ only in RequestCode. For Failed, postResult passes only message to
        // onFailed, so the data string built there is not delivered.
        if (response.state.code == 1) {
            RequestCode requestCode = RequestCode.Success;
            String message = response.state.message;
            // Objects and arrays become JSON text, and other values keep their String.valueOf
            // form. A null data field throws on isJsonObject, which onErrorComplete then reports
            // as a failure.
            String data = String.valueOf(response.data);
            if (response.data.isJsonObject()) {
                data = response.data.getAsJsonObject().toString();
            } else  if (response.data.isJsonArray()) {
                data = response.data.getAsJsonArray().toString();
            }
            postResult(requestCode,requestCallback,data,message);
        } else {
            RequestCode requestCode = RequestCode.Failed;
            String message = response.state.message;
            String data = String.valueOf(response.data);
            if (response.data.isJsonObject()) {
                data = response.data.getAsJsonObject().toString();
            } else  if (response.data.isJsonArray()) {
                data = response.data.getAsJsonArray().toString();
            }
            postResult(requestCode,requestCallback,data,message);
        }
    }
}
