/*
 * Retrofit interface for POST calls that return observables. Two methods send a JSON request body,
 * and one sends a url-encoded form built from the params map. Each method also takes extra headers
 * as a map.
 */
package com.garnelin.request.models.service;

import com.garnelin.request.response.FormResponse;
import com.garnelin.request.response.JsonResponse;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Json / 表单接口
 */
public interface ApiService {

    @POST
    Observable<JsonResponse> requestJsonUrl(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    /**
     * With encoded = true the path is inserted as given, so slashes and escapes in it are not
     * re-encoded and it may span several segments.
     */
    @POST("{path}")
    Observable<JsonResponse> requestJsonPath(@Path(value = "path", encoded = true) String path, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST
    Observable<FormResponse> requestFormUrl(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);
}
