package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;

/**
 * Rewarded-video contract built on the ads platform config types. ChannelProxyAdvertise implements
 * IAdvertise, not this one.
 */
public interface IAdvertiseBck {

    /**
     * @param activity activity
     * @param adsPlatformInitConfig adsPlatformInitConfig
     */
    void init(Activity activity, MergeAdsPlatformInitConfig adsPlatformInitConfig);

    /**
     * 激励广告展示
     *
     * @param activity    activity
     * @param adConfig    MergeAdConfig
     * @param userId      userId
     * @param concernedADListener concernedADListener
     */
    void showRewardedVideoAd(Activity activity, MergeAdConfig adConfig, String userId, ICpConcernedADListener concernedADListener);

}
