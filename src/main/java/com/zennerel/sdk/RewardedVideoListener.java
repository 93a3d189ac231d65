/*
 * Adapts rewarded-video callbacks from the merge ads manager to the caller's listener and to
 * ApiManager event reports. The load and load-failure callbacks report a batch: the request ids
 * joined by commas, plus a JSON array of {id, msg} objects. The per-ad callbacks report a single
 * request id and message. The listener hears of errors, rewards and closing, while loads, shows
 * and clicks are only reported.
 */
package com.zennerel.sdk;

import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.manager.ApiManager;
import com.zennerel.sdk.models.advertise.MergeAdvertiseEvent;
import com.zennerel.sdk.models.advertise.MergeAdvertiseParams;
import com.zennerel.sdk.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardedVideoListener implements MergeRewardedVideoCallback {

    /**
     * Supplies the extension value that onRewarded hands back to the listener.
     */
    public final MergeAdvertiseParams params;
    public final ICpConcernedADListener listener;

    public RewardedVideoListener(ICpConcernedADListener listener, MergeAdvertiseParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public final void onAdLoaded(String mergeAdId, List<MergeAdBean> mergeAdBeans) {
        Logger.log("激励视频广告 --> onAdLoaded , Id : " + mergeAdId + " , List : " + mergeAdBeans);
        try {
            StringBuilder idBuilder = new StringBuilder();
            JSONArray jsonArray = new JSONArray();
            for (MergeAdBean bean : mergeAdBeans) {
                idBuilder.append(bean.getReqId()).append(",");

                JSONObject childObj = new JSONObject();
                childObj.put("id", bean.getReqId());
                childObj.put("msg", bean.getMsg());
                jsonArray.put(childObj);
            }
            // The substring drops the trailing comma, so beans with request ids "a" and "b" give
            // "a,b". With an empty list the substring throws, the catch logs it, and no event is
            // reported.
            ApiManager.getInstance().reportAdvertiseEvent(idBuilder.substring(0, idBuilder.length() - 1), jsonArray.toString(), MergeAdvertiseEvent.AdLoad);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public final void onAdFailedToLoad(String mergeAdId, List<MergeAdBean> mergeAdBeans, int errorCode, String errorMessage) {
        Logger.warn("激励视频广告 --> onAdFailedToLoad , Id : " + mergeAdId + " ,  Code : " + errorCode + " , Message : " + errorMessage + " , List : " + mergeAdBeans);
        // The listener is told before the report is built, so a failure while reporting can't stop
        // the error from reaching it.
        listener.onError(errorCode, errorMessage);

        try {
            StringBuilder idBuilder = new StringBuilder();
            JSONArray jsonArray = new JSONArray();
            for (MergeAdBean bean : mergeAdBeans) {
                idBuilder.append(bean.getReqId()).append(",");

                JSONObject childObj = new JSONObject();
                childObj.put("id", bean.getReqId());
                childObj.put("msg", bean.getMsg());
                jsonArray.put(childObj);
            }
            // Builds the same id string and {id, msg} array as onAdLoaded, under the same AdLoad
            // event and with the same empty-list behaviour.
            ApiManager.getInstance().reportAdvertiseEvent(idBuilder.substring(0, idBuilder.length() - 1), jsonArray.toString(), MergeAdvertiseEvent.AdLoad);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public final void onAdOpened(MergeAdBean mergeAdBean) {
        Logger.log("激励视频广告 --> onAdOpened , MergeAdBean : " + mergeAdBean);
        ApiManager.getInstance().reportAdvertiseEvent(mergeAdBean.getReqId(), mergeAdBean.getMsg(), MergeAdvertiseEvent.AdShow);
    }

    @Override
    public final void onAdRewarded(MergeAdBean mergeAdBean) {
        Logger.log("激励视频广告 --> onAdRewarded , MergeAdBean : " + mergeAdBean);
        // The reward reaches the listener before the event report, with this bean's request id and
        // the extension from the params.
        listener.onRewarded(mergeAdBean.getReqId(), params.getExtension());
        ApiManager.getInstance().reportAdvertiseEvent(mergeAdBean.getReqId(), mergeAdBean.getMsg(), MergeAdvertiseEvent.AdRewarded);
    }

    @Override
    public final void onError(MergeAdBean mergeAdBean, int errorCode, String errorMessage) {
        Logger.error("激励视频广告 --> onError , MergeAdBean : " + mergeAdBean + " , Code : " + errorCode + " , Message : " + errorMessage);
        // Only forwards to the listener; no event report is sent for this error.
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public final void onAdClicked(MergeAdBean mergeAdBean) {
        Logger.log("激励视频广告 --> onAdClicked , MergeAdBean : " + mergeAdBean);
        ApiManager.getInstance().reportAdvertiseEvent(mergeAdBean.getReqId(), mergeAdBean.getMsg(), MergeAdvertiseEvent.AdClicked);
    }

    @Override
    public final void onAdClosed(MergeAdBean mergeAdBean) {
        Logger.log("激励视频广告 --> onAdClosed , MergeAdBean : " + mergeAdBean);
        listener.onClose();
    }

}
