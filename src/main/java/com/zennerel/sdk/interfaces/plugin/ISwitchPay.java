/*
 * Alternate pay plugin. hasInitialized reports its init state, and onActivityResult receives
 * results the lifecycle dispatcher forwards while switch pay is on.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.sdk.models.MergePayParams;

/**
 * 切换支付插件 (type 10)
 */
public interface ISwitchPay {

    void init(Activity activity, MergePayParams params);

    void pay(MergePayParams params);

    boolean hasInitialized();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
