/*
 * Channel pay plugin: init receives the activity, pay the order params, and
 * initPayChannelExtension returns channel extras as JSON.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.MergePayParams;

import org.json.JSONObject;

/**
 * 渠道支付插件 (type 2)
 */
public interface IPay {

    void init(Activity activity);

    void pay(MergePayParams params);

    JSONObject initPayChannelExtension();
}
