/*
 * Base for pay plugins: init stores the activity in the inherited mActivity field, and the pay
 * extension defaults to an empty JSON object. Subclasses supply pay.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IPay;

import org.json.JSONObject;

/**
 * 渠道支付插件的基类
 */
public abstract class ChannelProxyPay extends ChannelProxyBase implements IPay {

    @Override
    public void init(Activity activity) {
        mActivity = activity;
    }

    @Override
    public JSONObject initPayChannelExtension() {
        return new JSONObject();
    }
}
