package com.zennerel.ads.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zennerel.ads.platform.base.IMergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

/**
 * Stand-in for the ads platform (com.zennerel.ads.platform), which is not served here: an ad
 * service is not rebuilt. init keeps its config; a rewarded video "plays" the first slot of the
 * request at once: loaded, opened, rewarded and closed, each through the callback on the main thread.
 */
public class MergeAdsManager implements IMergeAdsManager {

    public static final MergeAdsManager instance = new MergeAdsManager();

    public MergeAdsPlatformInitConfig config;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Activity activity, MergeAdsPlatformInitConfig config) {
        this.config = config;
    }

    @Override
    public void showRewardedVideoAd(Activity activity, MergeAdConfig adConfig, MergeRewardedVideoCallback callback) {
        handler.post(() -> {
            if (config == null || adConfig.mergeAdBeanList == null || adConfig.mergeAdBeanList.isEmpty()) {
                callback.onError(null, -1, "ads platform not initialised or no ad slot");
                return;
            }
            MergeAdBean bean = adConfig.mergeAdBeanList.get(0);
            bean.msg = "loaded";
            callback.onAdLoaded(bean.mergeAdUnitId, adConfig.mergeAdBeanList);
            bean.msg = "opened";
            callback.onAdOpened(bean);
            bean.msg = "rewarded";
            callback.onAdRewarded(bean);
            bean.msg = "closed";
            callback.onAdClosed(bean);
        });
    }
}
