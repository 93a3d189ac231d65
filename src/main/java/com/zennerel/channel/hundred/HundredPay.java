package com.zennerel.channel.hundred;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.zennerel.sdk.channel.ChannelProxyPay;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.utils.Logger;

import org.json.JSONObject;

public class HundredPay extends ChannelProxyPay {

    @Override
    public void pay(MergePayParams mPayParams) {
        Logger.debug("700 --> pay , " + mPayParams);

        try {

            // The extension must be a JSON object string. If parsing fails, the outer catch logs
            // it and reports a pay failure, and no recharge window is opened.
            JSONObject usExtension = new JSONObject(mPayParams.getUsExtension());
            String timestamp = usExtension.optString("timestamp", "");
            String amount = usExtension.optString("amount", "");
            String sign = usExtension.optString("sign", "");

            Logger.debug("700 --> timestamp , " + timestamp + " , sign : " + sign);

            // 保存当前购买游戏角色信息
            GameRoleData mGameRoleData = new GameRoleData();
            mGameRoleData.setServerId(mPayParams.getServerId());
            mGameRoleData.setServerName(mPayParams.getServerName());
            mGameRoleData.setRoleId(mPayParams.getRoleId());
            mGameRoleData.setRoleName(mPayParams.getRoleName());
            mGameRoleData.setRoleLevel(mPayParams.getRoleLevel());
            mGameRoleData.setRoleBalance("0");     // 用户游戏中余额（字符串）
            mGameRoleData.setPartyRoleId("");      // 帮派角色Id
            mGameRoleData.setRolePower("");        // 角色战力（字符串）
            mGameRoleData.setVipLevel("0");      // VIP等级（整型数字字符串）
            mGameRoleData.setRoleGender("");  //角色性别
            mGameRoleData.setPartyName("");   //帮派名称
            mGameRoleData.setProfessionId(""); // 角色职业Id
            mGameRoleData.setProfession("");//角色职业
            mGameRoleData.setFriendList("[]"); //好友列表(json格式，[])
            mGameRoleData.setEventName("充值");


            // The lambda runs later on the UI thread, after this method's try block has exited.
            // Its own try is therefore the only thing that catches errors thrown while building or
            // showing the order.
            mActivity.runOnUiThread(() -> {

                try {

                    OrderInfo mOrderInfo = new OrderInfo();
                    // The merge order id is passed as the channel's CP order id, so the channel's
                    // result can be matched back to it.
                    mOrderInfo.setCpOrderID(mPayParams.getMergeOrderId());
                    // A missing "amount" defaults to an empty string, and parseDouble rejects
                    // that. The inner catch then logs the error and reports a pay failure, and the
                    // recharge window is not shown.
                    mOrderInfo.setAmount(Double.parseDouble(amount));
                    mOrderInfo.setCount(mPayParams.getBuyNum()); // 游戏内商品个数
                    mOrderInfo.setGoodsID(mPayParams.getProductId()); // 商品Id
                    mOrderInfo.setGoodsName(mPayParams.getProductName());//商品名称
                    mOrderInfo.setGoodsDesc(mPayParams.getProductDesc()); // 商品描述
                    mOrderInfo.setExtrasParams("[]");

                    BstSDKManager.getInstance().SdkShowRecharge(mGameRoleData, mOrderInfo, timestamp, sign);

                } catch (Exception e) {
                    Logger.error("调用渠道支付异常", e);
                    onChannelResult(404104, "调用渠道支付异常");
                }

            });

        } catch (Exception e) {
            Logger.error("调用渠道支付异常", e);
            onChannelResult(404104, "调用渠道支付异常");
        }

    }
}
