/*
 * Reports a finished channel payment to the game. Whether the report request succeeds or fails,
 * the game listener's onPayResult is called with the order id on the UI thread, and the log notes
 * that the server decides the real outcome.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.utils.Logger;

public final class PayResultCallback implements IApiCallback {

    public final String orderId;
    public final MergeManager manager;

    public PayResultCallback(MergeManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        manager.getGameActivity().runOnUiThread(() -> {
            Logger.burialPoint("Sdk回调 onPayResult");
            manager.listener.onPayResult(orderId);
            Logger.log("聚合回调外部平台渠道支付成功 , 具体的支付结果以服务端交互为准");
        });
    }

    @Override
    public void onFailed(String result) {
        // Failure runs the same notification as success, so the game cannot tell the two apart
        // from this callback.
        manager.getGameActivity().runOnUiThread(() -> {
            Logger.burialPoint("Sdk回调 onPayResult");
            manager.listener.onPayResult(orderId);
            Logger.log("聚合回调外部平台渠道支付成功 , 具体的支付结果以服务端交互为准");
        });
    }
}
