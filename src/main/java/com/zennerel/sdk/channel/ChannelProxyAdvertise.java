/*
 * Bridges a channel's rewarded-video ad into the SDK. show stores the ad params and the CP
 * listener, then hands off to the channel's onChannelRewardVideoShow. The channel calls back
 * through close, submit or error. These forward to the stored listener, and submit and error also
 * report the event through ApiManager. Each show replaces the listener and params that later
 * callbacks use.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.interfaces.plugin.IAdvertise;
import com.zennerel.sdk.manager.ApiManager;
import com.zennerel.sdk.models.advertise.MergeAdvertiseEvent;
import com.zennerel.sdk.models.advertise.MergeAdvertiseParams;

/**
 * 提供渠道广告接入功能.
 * 渠道需要重写 ChannelProxyAdvertise
 */
public abstract class ChannelProxyAdvertise extends ChannelProxyBase implements IAdvertise {


    /**
     * Set by show; its extension is handed to onRewarded when a reward arrives.
     */
    protected MergeAdvertiseParams mAdvertiseParams;

    public ICpConcernedADListener adListener;

    @Override
    public void onApplicationCreate(Application application , Context context) {

    }

    @Override
    public void init(Activity activity, String pluginConfig, String pluginConfigExtend) {

        this.mActivity = activity;


    }

    @Override
    public void show(MergeAdvertiseParams mergeAdvertiseParams , ICpConcernedADListener adListener) {

        this.mAdvertiseParams = mergeAdvertiseParams;

        this.adListener = adListener;



        // Runs only after the params and listener are stored, so a channel that calls back
        // synchronously from here still reaches this listener.
        onChannelRewardVideoShow(mergeAdvertiseParams);

    }

    /**
     * 激励视频 视频流程结束
     */
    public void onChannelRewardVideoClose() {

        // Does nothing until show has stored a non-null listener.
        if (this.adListener != null) {
            this.adListener.onClose();
        }
    }


    /**
     * 激励视频 渠道回调事件, 获得奖励时通知CP
     */
    public void onChannelRewardVideoSubmit(String id , String msg , MergeAdvertiseEvent advertiseEvent) {

        if (this.adListener != null) {

            // Only the AdRewarded event notifies the CP, but every event passed in, rewarded or
            // not, is still reported below.
            if (advertiseEvent == MergeAdvertiseEvent.AdRewarded) {

                this.adListener.onRewarded(id , this.mAdvertiseParams.getExtension());

            }
        }

        //上报事件

        ApiManager.getInstance().reportAdvertiseEvent(id , msg , advertiseEvent);

    }

    /**
     * 激励视频 渠道回调失败
     */
    public void onChannelRewardVideoError(String id , String msg , MergeAdvertiseEvent advertiseEvent) {

        if (this.adListener != null) {
            // The CP gets a fixed code with the channel's message; the channel's id and event are
            // not passed on.
            this.adListener.onError(404110 , msg);
        }

        //上报事件

        ApiManager.getInstance().reportAdvertiseEvent(id , msg , advertiseEvent);

    }


    public abstract void onChannelRewardVideoShow(MergeAdvertiseParams mergeAdvertiseParams);


}
