package com.zennerel.ads.platform.callbacks;

import com.zennerel.ads.platform.models.MergeAdBean;

import java.util.List;

/**
 * Stand-in for the ads platform's rewarded-video callback (com.zennerel.ads.platform).
 */
public interface MergeRewardedVideoCallback {

    void onAdLoaded(String mergeAdId, List<MergeAdBean> beans);

    void onAdFailedToLoad(String mergeAdId, List<MergeAdBean> beans, int errorCode, String errorMessage);

    void onAdOpened(MergeAdBean bean);

    void onAdRewarded(MergeAdBean bean);

    void onAdClicked(MergeAdBean bean);

    void onAdClosed(MergeAdBean bean);

    void onError(MergeAdBean bean, int errorCode, String errorMessage);
}
