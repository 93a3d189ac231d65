/*
 * Routes advertising to one of two backends. The first is an IAdvertise plugin from registry slot
 * 4. When that is absent, it uses an IMergeAdsManager read from the static "instance" field of the
 * class named for slot 4. On that path, init turns a JSON config into mediation adapter configs,
 * and show turns per-platform ad data into MergeAdBean entries and plays a rewarded video. Results
 * come back through RewardedVideoListener. show uses the activity stored by init, so init has to
 * run first, and both failure paths report code 404110.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zennerel.ads.platform.base.IMergeAdsManager;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MediationAdapterConfig;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.interfaces.plugin.IAdvertise;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.advertise.MergeAdvertiseParams;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class AdvertiseManager implements IAdvertise {

    /**
     * When this is non-null, the reflective fallback is never loaded and every call forwards here.
     */
    public final IAdvertise delegate;
    /**
     * Set only when there is no plugin and the reflective lookup succeeds. If both backends are
     * null, init and show store their arguments but do nothing else.
     */
    public IMergeAdsManager adsManager;
    /**
     * Stored by init and passed to showRewardedVideoAd by show, so it is null if show is called
     * before init.
     */
    public Activity activity;

    public AdvertiseManager() {
        IAdvertise advertisePlugin = null;
        try {
            // An exception from plugin creation is only logged, so the constructor falls through
            // to the reflective lookup.
            Object plugin = PluginRegistry.getInstance().createPlugin(4);
            if (plugin instanceof IAdvertise) {
                advertisePlugin = (IAdvertise) plugin;
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        delegate = advertisePlugin;
        if (delegate == null) {
            try {
                String pluginName = PluginRegistry.getInstance().getPluginName(4);
                Class<?> mergeAdsManagerClass = Class.forName(pluginName);
                // Reads the static "instance" field as an IMergeAdsManager. A lookup error is
                // logged and leaves both backends null.
                adsManager = ReflectionUtils.getClassStaticFieldWithType(mergeAdsManagerClass, IMergeAdsManager.class, "instance");
                Logger.log("mergeAdsManager : " + adsManager);
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                Logger.error("加载广告插件异常", e);
            }
        }
    }

    public static volatile AdvertiseManager instance;

    /**
     * Double-checked locking over the volatile instance, so the constructor's plugin and
     * reflection work happens once.
     */
    public static AdvertiseManager getInstance() {
        if (instance == null) {
            synchronized (AdvertiseManager.class) {
                if (instance == null) {
                    instance = new AdvertiseManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onApplicationCreate(Application application, Context context) {
        // The result is discarded; the call makes sure the MergeManager singleton exists before
        // any plugin hook runs.
        MergeManager.getInstance();
        // Only the plugin path has an application hook; the reflective ads manager is first
        // touched in init.
        if (PluginRegistry.getInstance().hasPlugin(4)) {
            if (null != delegate) {
                delegate.onApplicationCreate(application, context);
            }
        }
    }

    @Override
    public final void init(Activity activity, String pluginConfig, String pluginConfigExtend) {
        this.activity = activity;

        if (null != delegate) {
            delegate.init(activity, pluginConfig, pluginConfigExtend);
        } else if (null != adsManager) {
            try {
                // An empty value and an empty JSON array are both reported as config errors, and
                // init is skipped. Any other malformed input throws inside this try, and is
                // reported the same way.
                if (TextUtils.isEmpty(pluginConfig) || pluginConfig.equals("[]")) {
                    MergeManager.getInstance().onResult(404110, "广告配置错误");
                    return;
                }
                //初始化SDK
                MergeAdsPlatformInitConfig adsPlatformInitConfig = new MergeAdsPlatformInitConfig();
                ArrayList<MediationAdapterConfig> mediationAdapterConfigs = new ArrayList<>();
                // Expects an object whose children each carry "ADPlatformID" and
                // "mediaParameterList". That list is itself a JSON string, parsed again here,
                // holding mediaAppID, mediaAppKey and mediaAppName. Missing media fields become
                // empty strings, while a missing ADPlatformID or parameter list throws and aborts
                // the whole init.
                JSONObject jsonObject = new JSONObject(pluginConfig);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject childObj = jsonObject.getJSONObject(key);
                    JSONObject childObjMediaParameterList = new JSONObject(childObj.getString("mediaParameterList"));
                    Logger.debug("Child Data : " + childObjMediaParameterList);
                    MediationAdapterConfig adapterConfig = new MediationAdapterConfig();
                    adapterConfig.setAdPlatform(AdPlatform.fromId(childObj.getString("ADPlatformID")));
                    adapterConfig.setAppId(childObjMediaParameterList.optString("mediaAppID", ""));
                    adapterConfig.setAppKey(childObjMediaParameterList.optString("mediaAppKey", ""));
                    adapterConfig.setAppName(childObjMediaParameterList.optString("mediaAppName", ""));
                    mediationAdapterConfigs.add(adapterConfig);
                }
                adsPlatformInitConfig.setMediationAdapterConfigList(mediationAdapterConfigs);
                adsManager.init(activity, adsPlatformInitConfig);
            } catch (Exception e) {
                MergeManager.getInstance().onResult(404110, "广告配置错误");
            }
        }
    }

    @Override
    public final void show(final MergeAdvertiseParams params, final ICpConcernedADListener listener) {
        // The ad event reports (usadup) name this slot.
        MergeManager.getInstance().slotId = params.getAdvertiseId();
        if (null != delegate) {
            delegate.show(params, listener);
        } else if (null != adsManager) {
            try {
                ArrayList<MergeAdBean> mergeAdBeanList = new ArrayList<>();
                // Each child of the data object describes one candidate ad with adPlatformId,
                // request_id, source_id and an optional mediaAppid, and all share the merge unit
                // id from params.
                JSONObject jsonObj = new JSONObject(params.getDataParams());
                Iterator<String> iterator = jsonObj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    JSONObject childObj = jsonObj.getJSONObject(key);
                    Logger.debug("Child : " + childObj);
                    MergeAdBean bean = new MergeAdBean();
                    String platformId = childObj.optString("adPlatformId", "");
                    // UC ads take the app id from mediaAppid, empty if missing. Douyin ads use
                    // mediaAppid, or "100" if missing, as both app id and business id. Other
                    // platforms get neither.
                    if (AdPlatform.fromId(platformId).equals(AdPlatform.HARDCORE_UC)) {
                        bean.setAppId(childObj.optString("mediaAppid", ""));
                    } else if (AdPlatform.fromId(platformId).equals(AdPlatform.HARDCORE_DOUYIN)) {
                        String appId = childObj.optString("mediaAppid", "100");
                        bean.setAppId(appId);
                        bean.setBusinessId(appId);
                    }
                    bean.setAdPlatform(AdPlatform.fromId(platformId));
                    bean.setReqId(childObj.optString("request_id", ""));
                    bean.setAdUnitId(childObj.optString("source_id", ""));
                    bean.setMergeAdUnitId(params.getAdvertiseId());
                    mergeAdBeanList.add(bean);
                }
                MergeAdConfig adConfig = new MergeAdConfig();
                adConfig.setParallelCount(1);
                adConfig.setMergeAdBeanList(mergeAdBeanList);
                // The wrapper turns ads-manager callbacks into CP listener calls and event reports
                // for this request's params.
                adsManager.showRewardedVideoAd(activity, adConfig, new RewardedVideoListener(listener, params));
            } catch (Exception e) {
                // Parse or show failures end here, and the listener is told.
                listener.onError(404110, "广告参数异常");
            }
        }
    }

}
