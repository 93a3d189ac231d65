package com.zennerel.ads.platform.base;

import android.app.Activity;

import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

/**
 * Stand-in for the ads platform's manager interface (com.zennerel.ads.platform), which is not
 * served here.
 */
public interface IMergeAdsManager {

    void init(Activity activity, MergeAdsPlatformInitConfig config);

    void showRewardedVideoAd(Activity activity, MergeAdConfig config, MergeRewardedVideoCallback callback);
}
