/*
 * Bridges the merge SDK's user interface to the Bst channel SDK. initChannelSdk registers one
 * GCallback whose methods turn the channel's login, recharge, init and logout events into the
 * parent's onChannel result calls. As a result, the outcomes of login(), logout() and payments
 * arrive asynchronously through that callback rather than as return values. submitExtraData copies
 * role fields into a GameRoleData and uploads it with an event code chosen from the data type.
 * Only logout is declared supported, and realName and exitGame do nothing.
 */
package com.zennerel.channel.hundred;

import android.app.Activity;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.units.BstLog;
import com.bstsdk.usrcck.units.GCallback;
import com.zennerel.sdk.channel.ChannelProxyUser;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.utils.Logger;

import org.json.JSONObject;

public class HundredUser extends ChannelProxyUser {

    @Override
    public void initChannelSdk(JSONObject initParams) {
        Logger.debug("700 --> initChannelSdk , " + initParams);
        BstLog.enable();

        // 初始化
        BstSDKManager.getInstance().init(mActivity, new GCallback() {
            // A channel-side account switch first asks the SDK to change account and then reports
            // a game exit to the parent.
            public void relogin() {
                BstSDKManager.getInstance().SdkChangeAccount();
                onChannelExitGameResult();
            }

            // These channel events are received but not acted on.
            public void exit_app() {
            }

            public void show_sdk_webview() {
            }

            public void show_sdk_webview_width(int showType) {
            }

            public void hide_sdk_loginwindow() {
            }

            public void close_sdk_rechargewindow() {
            }

            public void show_float_view(String param) {
            }

            // 登录成功
            public void sdk_login_success(String param) {
                Logger.debug("700 --> Login Success UserId : " + param);

                try {
                    JSONObject mUserData = new JSONObject();
                    mUserData.put("userId", param);
                    // The channel's login parameter is passed on unchanged as the userId field of
                    // the login result.
                    onChannelLoginResult(mUserData);
                } catch (Exception e) {
                    Logger.error(e);
                }

            }

            // 登录失败
            public void sdk_login_fail(int errcode, String errmsg) {
                // Login failures are reported with code 404103, and the channel's code and message
                // are combined into the text.
                onChannelResult(404103, "Code : " + errcode + " , Message : " + errmsg);
            }

            // 充值成功
            public void sdk_recharge_success(String param) {
                Logger.debug("700 --> Pay Success Json : " + param);
                // The recharge payload is only logged; the parent receives an empty string as the
                // pay result.
                onChannelPayResult("");
            }

            // 充值失败
            public void sdk_recharge_fail(int errcode, String errmsg) {
                onChannelResult(404104, "Code : " + errcode + " , Message : " + errmsg);
            }

            // 渠道服初始化成功
            public void sdk_init_success() {
                onChannelInit();
            }

            public void sdk_init_fail() {
                // A failed init is reported as 404101 instead of calling onChannelInit.
                onChannelResult(404101, "渠道初始化失败");
            }

            public void sdk_logout() {
                onChannelLogoutResult();
            }

            public void js_create_order_success_callback(String mOrderId) {
            }
        });

    }

    @Override
    public boolean supportRealNameMethod() {
        return false;
    }

    @Override
    public boolean supportExitGameMethod() {
        return false;
    }

    @Override
    public boolean supportLogoutMethod() {
        return true;
    }

    @Override
    public void realName(JSONObject params) {

    }

    @Override
    public void exitGame(Activity activity) {

    }

    @Override
    public void login() {
        // Opens the channel login window; the outcome comes back through sdk_login_success or
        // sdk_login_fail.
        BstSDKManager.getInstance().SdkShowLogin();

    }

    @Override
    public void logout() {
        // This returns nothing itself; onChannelLogoutResult is only called from the sdk_logout
        // callback.
        BstSDKManager.getInstance().SdkLogout();

    }

    @Override
    public void submitExtraData(MergeUserExtraData mUserExtraData) {
        Logger.debug("700 submitExtraData , " + mUserExtraData);

        try {

            // Balance, VIP level, party, gender and profession are sent as fixed placeholder
            // values. Only the server, role identity, level and power come from the submitted
            // data.
            GameRoleData mGameRoleData = new GameRoleData();
            mGameRoleData.setServerId(mUserExtraData.getServerId());
            mGameRoleData.setServerName(mUserExtraData.getServerName());
            mGameRoleData.setRoleId(mUserExtraData.getRoleId());
            mGameRoleData.setRoleName(mUserExtraData.getRoleName());
            mGameRoleData.setRoleLevel(mUserExtraData.getRoleLevel());

            mGameRoleData.setRoleBalance("0");     // 用户游戏中余额（字符串）
            mGameRoleData.setPartyRoleId("");      // 帮派角色Id
            mGameRoleData.setRolePower(mUserExtraData.getRoleBatterPower());        // 角色战力（字符串）
            mGameRoleData.setVipLevel("0");      // VIP等级（整型数字字符串）

            mGameRoleData.setRoleGender("");  //角色性别
            mGameRoleData.setPartyName("");   //帮派名称

            mGameRoleData.setProfessionId(""); // 角色职业Id
            mGameRoleData.setProfession("");//角色职业

            mGameRoleData.setFriendList("[]"); //好友列表(json格式，[])

            // The event code sent to the channel depends on the data type: select server 1, enter
            // game 2, create role 3, level up 4, exit game 99. A type matching none of these
            // checks leaves the event name unset.
            if (mUserExtraData.getDataType() == MergeExtraDataType.CreateRole) {
                mGameRoleData.setEventName("3"); // 创建角色，游戏内角色创建时上报
            }

            if (mUserExtraData.getDataType() == MergeExtraDataType.EnterGame) {
                mGameRoleData.setEventName("2"); // 进入游戏，游戏内角色登陆游戏成功后上报
            }

            if (mUserExtraData.getDataType() == MergeExtraDataType.SelectServer) {
                mGameRoleData.setEventName("1"); // 选择服务器，游戏内选择服务器时上报
            }

            if (mUserExtraData.getDataType() == MergeExtraDataType.LevelUp) {
                mGameRoleData.setEventName("4"); // 角色升级，游戏内角色升级结束上报
            }

            if (mUserExtraData.getDataType() == MergeExtraDataType.ExitGame) {
                mGameRoleData.setEventName("99"); // 退出游戏，可登录的主界面
            }

            // None is reported with the same code as SelectServer.
            if (mUserExtraData.getDataType() == MergeExtraDataType.None) {
                mGameRoleData.setEventName("1"); // 选择服务器，游戏内选择服务器时上报
            }

            Logger.debug("700 submitExtraData , GameRoleData : ");

            BstSDKManager.getInstance().SdkUploadGameRoleInfo(mGameRoleData);

        } catch (Exception e) {
            // Any exception while building or uploading the role data is logged and is not
            // reported to the parent.
            Logger.error("700 --> submitExtraData 异常", e);
        }

    }

}
