package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.models.advertise.MergeAdvertiseParams;

/**
 * Contract that ChannelProxyAdvertise implements. show hands a listener that must stay reachable
 * until the ad ends.
 */
public interface IAdvertise {

    /**
     * MergeApplication Application 执行 onCreate 函数中，app， context
     * 仅仅是一个包裹 MergeApplication 的透传函数，并没有任何处理的，但实际能用到的地方就 获取Application 里面的 Context
     *
     * @param application the invoking Application
     */
    void onApplicationCreate(Application application, Context context);

    /**
     * @param activity activity
     * @param pluginConfig 广告平台配置 (JSON)
     * @param pluginConfigExtend 广告扩展配置
     */
    void init(Activity activity, String pluginConfig, String pluginConfigExtend);

    /**
     * 广告展示
     *
     * @param adConfig    adConfig
     * @param concernedADListener concernedADListener
     */
    void show(MergeAdvertiseParams adConfig, ICpConcernedADListener concernedADListener);

}
