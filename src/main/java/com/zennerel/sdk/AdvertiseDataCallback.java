/*
 * Turns the HTTP response of an advertise-data request into display parameters and hands them to
 * AdvertiseManager. Each top-level key of the response JSON maps to an object, and each object
 * becomes one MergeAdvertiseModel holding its platform, request and source ids. An empty result, a
 * parse failure and a request failure all report error code 404110 to the listener, and nothing is
 * shown.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.models.advertise.MergeAdvertiseModel;
import com.zennerel.sdk.models.advertise.MergeAdvertiseParams;
import com.zennerel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * http接口请求回调
 */
public final class AdvertiseDataCallback implements IApiCallback {

    public final String advertiseId;
    public final String extension;

    public final ICpConcernedADListener listener;

    /**
     * The constructor accepts only an AdvertiseListenerWrapper, so close and reward events pass
     * through it and update lastShowAdvertiseTime before reaching the caller.
     */
    public AdvertiseDataCallback(AdvertiseListenerWrapper listener, String advertiseId, String extension) {
        this.listener = listener;
        this.advertiseId = advertiseId;
        this.extension = extension;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        try {
            ArrayList<MergeAdvertiseModel> adParams = new ArrayList<>();
            // 请求成功
            JSONObject jsonResult = new JSONObject(result);
            Iterator<String> childKeys = jsonResult.keys();
            while (childKeys.hasNext()) {
                String key = childKeys.next();
                // getJSONObject throws if any value is not an object, which sends the whole
                // response into the catch block instead of skipping that key; missing id fields
                // just become empty strings.
                JSONObject resultChild = jsonResult.getJSONObject(key);
                Logger.debug("Child : " + resultChild);
                // 广告平台渠道号
                String adPlatformId = resultChild.optString("adPlatformId", "");
                // 请求ID
                String requestId = resultChild.optString("request_id", "");
                // 广告源
                String sourceId = resultChild.optString("source_id", "");
                MergeAdvertiseModel model = new MergeAdvertiseModel();
                model.setPlatformId(adPlatformId);
                model.setRequestId(requestId);
                model.setSourceId(sourceId);
                adParams.add(model);
            }
            // A response such as {} produces no models and is reported as a backend configuration
            // error.
            if (adParams.isEmpty()) {
                listener.onError(404110, "后台数据配置异常，请检查后台配置");
                return;
            }
            MergeAdvertiseParams model = new MergeAdvertiseParams();
            model.setAdvertiseId(advertiseId);
            // The raw response string is passed along unchanged next to the parsed list.
            model.setDataParams(result);
            model.setDataList(adParams);
            model.setExtension(extension);
            AdvertiseManager.getInstance().show(model, listener);
        } catch (Exception e) {
            // 数据解析异常
            Logger.error("接口数据处理异常", e);
            listener.onError(404110, "接口数据处理异常");
        }
    }

    @Override
    public void onFailed(String result) {
        listener.onError(404110, result);
    }
}
