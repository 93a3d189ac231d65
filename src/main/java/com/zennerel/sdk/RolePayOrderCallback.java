/*
 * Completes an order where the server supplies role, server and product details along with the
 * price. The response fills the given MergePayParams, the channel config receives the returned
 * channel ids, and MergeManager.pay starts the payment. Unlike PayOrderCallback, the order id
 * comes from the constructor rather than the response, and the user name is not set. Parse
 * failures and request failures both report 404104.
 */
package com.zennerel.sdk;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.Base64;

import org.json.JSONObject;

public final class RolePayOrderCallback implements IApiCallback {

    public final String orderId;
    public final MergeManager manager;
    public final MergePayParams payParams;

    public RolePayOrderCallback(MergeManager manager, MergePayParams payParams, String orderId) {
        this.manager = manager;
        this.payParams = payParams;
        this.orderId = orderId;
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
            String extension = jsonResult.optString("extension");
            String usExtension = jsonResult.optString("usExtension");
            String roleId = jsonResult.optString("roleID");
            String roleName = jsonResult.optString("roleName");
            String roleLevel = jsonResult.optString("roleLevel");
            String serverId = jsonResult.optString("serverID");
            String serverName = jsonResult.optString("serverName");
            String productId = jsonResult.optString("productID");
            String productName = jsonResult.optString("productName");
            String payLevel = jsonResult.optString("payLevel");

            String money = jsonResult.optString("money");
            // The price is sent in hundredths, so "600" gives 6.0.
            float price = Float.parseFloat(money) / 100f;
            String nums = jsonResult.optString("nums");
            // nums and ratio must be integer strings; a missing field gives "" and parseInt
            // throws.
            int buyNum = Integer.parseInt(nums);
            String ratio = jsonResult.optString("ratio");
            int ratioInt = Integer.parseInt(ratio);
            // Decoded with the platform default charset. Because all parsing and decoding finish
            // before the first setter, a bad field leaves payParams untouched.
            String notifyUrl = new String(Base64.decode(jsonResult.optString("notifyUrl")));
            payParams.setMergeOrderId(orderId);
            payParams.setProductId(productId);
            payParams.setProductName(productName);
            payParams.setPrice(price);
            payParams.setBuyNum(buyNum);
            payParams.setRoleId(roleId);
            payParams.setRoleName(roleName);
            payParams.setRoleLevel(roleLevel);
            payParams.setServerId(serverId);
            payParams.setServerName(serverName);
            payParams.setRatio(ratioInt);
            payParams.setPayLevel(payLevel);
            payParams.setExtension(extension);
            payParams.setUsExtension(usExtension);
            payParams.setPayNotifyUrl(notifyUrl);
            // Payment starts with the params fully overwritten from the server response, not from
            // the values the caller put in.
            MergeManager.pay(manager, payParams);
        } catch (Exception e) {
            // 数据解析异常
            Logger.error(e);
            // Parse errors reuse the failure path, so the manager sees the same 404104 code as for
            // a failed request.
            onFailed("订单数据异常");
        }
    }

    @Override
    public void onFailed(String result) {
        // 获取订单失败
        manager.onResult(404104, "获取订单失败" + " , " + result);
    }
}
