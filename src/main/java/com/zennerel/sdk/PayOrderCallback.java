/*
 * Completes a payment order request. It reads the server-issued order from the JSON response and
 * updates the manager's channel config with the returned SDK channel and sub-channel ids. It then
 * fills the existing MergePayParams with order id, extensions, price, notify URL and user name,
 * and starts payment through MergeManager.pay. A parse error and a request failure both report
 * code 404104 to the manager.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.Base64;

import org.json.JSONObject;

public final class PayOrderCallback implements IApiCallback {

    public final MergeManager manager;
    public final MergePayParams payParams;

    public PayOrderCallback(MergeManager manager, MergePayParams payParams) {
        this.manager = manager;
        this.payParams = payParams;
    }

    @Override
    public void onSuccess(String fullUrl, String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            // 请求成功
            int sdkChannelId = jsonResult.optInt("sdkChannelID", 0);
            String subSdkChannelId = jsonResult.optString("subChannelId", "0");
            manager.channelConfig.setSdkChannelId(sdkChannelId);
            manager.channelConfig.setSdkSubChannelId(subSdkChannelId);
            String mergeOrderId = jsonResult.optString("orderID");
            String extension = jsonResult.optString("extension");
            String usExtension = jsonResult.optString("usExtension");
            // notifyUrl arrives Base64-encoded and is decoded with the platform default charset.
            String notifyUrl = new String(Base64.decode(jsonResult.optString("notifyUrl")));
            String money = jsonResult.optString("money");
            // money is in hundredths, so "648" becomes 6.48; a missing value gives "" and
            // parseFloat throws, ending in onFailed.
            payParams.setPrice(Float.parseFloat(money) / 100f);
            payParams.setMergeOrderId(mergeOrderId);
            payParams.setExtension(extension);
            payParams.setUsExtension(usExtension);
            payParams.setPayNotifyUrl(notifyUrl);
            // A null currentUser throws here, and the order is reported as failed.
            payParams.setUserName(manager.currentUser.getUserName());
            MergeManager.pay(manager, payParams);
        } catch (Exception e) {
            // 数据解析异常
            Logger.error(e);
            onFailed("订单数据异常");
        }
    }

    @Override
    public void onFailed(String result) {
        // 获取订单失败
        manager.onResult(404104, "获取订单失败" + " , " + result);
    }
}
