/*
 * Handles the result of an API call for MergeManager; a failure clears MergeManager.isInitSdk and
 * reports 404101. On success it stores the extension string as the channel's common config and
 * parses that JSON once. The parsed values set the channel ids, crash-report tags, the
 * switch-login flag, emergency credentials, the update config and ad init data. It then
 * initialises the emergency, channel user, pay and update proxies with the game activity, plus the
 * share proxy when plugin type 3 is registered. Every step shares one try block, so any exception,
 * such as malformed JSON, is logged and skips all later steps.
 */
package com.zennerel.sdk;

import android.text.TextUtils;

import com.obnotix.base.CrashReportManager;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.zennerel.sdk.utils.Logger;
import com.sdk.common.utils.Base64;
import com.zennerel.sdk.models.Constants;
import com.sdk.common.utils.SharedPreferencesUtils;

import org.json.JSONObject;

public final class LoginCallbackHandler
    implements IApiCallback
{
    public final MergeManager manager;

    public LoginCallbackHandler(MergeManager manager){
        this.manager = manager;
    }

    @Override
    public void onFailed(final String errorMessage) {
        MergeManager.isInitSdk = false;
        manager.onResult(404101, errorMessage);
    }

    @Override
    public void onSuccess(final String content, final String extension) {
        // Stored before parsing, so the raw string is kept even when it is not valid JSON; the
        // parse below reads it back through getCommonConfig.
        manager.channelConfig.setCommonConfig(extension);

        try {
            final JSONObject common = new JSONObject(manager.channelConfig.getCommonConfig());
            // A missing sdkChannelID gives 0 and a missing subChannelId gives "0", and the pay ids
            // are set to the same pair, so the pay channel starts out equal to the SDK channel.
            final int sdkChannelId = common.optInt("sdkChannelID" , 0);
            final String subChannelId = common.optString("subChannelId", "0");
            manager.channelConfig.setSdkChannelId(sdkChannelId);
            manager.channelConfig.setSdkSubChannelId(subChannelId);

            manager.channelConfig.setPayChannelId(sdkChannelId);
            manager.channelConfig.setPaySubChannelId(subChannelId);

            CrashReportManager.getInstance().uploadExtensionInfo("MergeAppId" , manager.appId);
            CrashReportManager.getInstance().uploadExtensionInfo("LocalChannel" , manager.channelConfig.getLocalChannelId() + "-" + manager.channelConfig.getLocalSubChannelId());
            CrashReportManager.getInstance().uploadExtensionInfo("SdkChannel" , manager.channelConfig.getSdkChannelId() + "-" + manager.channelConfig.getSdkSubChannelId());
            CrashReportManager.getInstance().uploadExtensionInfo("PayChannel" , manager.channelConfig.getPayChannelId() + "-" + manager.channelConfig.getPaySubChannelId());

            MergeManager.applyChannelConfig(manager);

            //本地渠道与SDK渠道不同即为切登
            if (manager.channelConfig.getLocalChannelId() != manager.channelConfig.getSdkChannelId()) {
                // Reached when the local and SDK channel ids differ, for example local 5 against
                // sdkChannelID 7; an absent sdkChannelID counts as 0, so any nonzero local id then
                // also counts as a switch.
                MergeManager.isSwitchLogin = true;
                Logger.debug("isSwitchLogin : " + MergeManager.isSwitchLogin);
            } else {
                MergeManager.isSwitchLogin = false;
                Logger.debug("isSwitchLogin : " + MergeManager.isSwitchLogin);
            }

            if (MergeManager.isEmergency) {
                final String extensionRequest = common.optString("extension");
                if (!TextUtils.isEmpty(extensionRequest)) {
                    // The decoded extension is only logged, not stored; new String uses the
                    // platform default charset.
                    final String extensionJsonBody = new String(Base64.decode(extensionRequest));
                    Logger.debug("extension : " + extensionJsonBody);
                }

                final String username = common.optString("user");
                final String password = common.optString("pwd");

                // The password is masked in the log; below, empty values are skipped, so an
                // earlier cached username or password is kept rather than cleared.
                Logger.debug("username : " + username + " , password : " + (TextUtils.isEmpty(password) ? "" : "******"));
                //保存游戏应急包的账号密码，后续传递给应急包SDK使用
                if (!TextUtils.isEmpty(username)) {
                    SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.GameEmergencyShareFileName, "username", username);
                }
                if (!TextUtils.isEmpty(password)) {
                    SharedPreferencesUtils.saveCacheData(manager.getGameActivity(), Constants.GameEmergencyShareFileName, "password", password);
                }
            }

            //保存强更配置
            manager.updateConfig = new MergeUpdateConfig(common.optInt("isUpdateGame" , 0),common.optInt("isUpdate" , 0), common.optString("updateURL" , ""));

            Logger.debug("Update Game Config : " + manager.updateConfig);

            //广告需要初始化
            if (PluginRegistry.getInstance().hasPlugin(4)) {
                // adInitParams is Base64-decoded before it is passed to init when non-empty, while
                // adExtension goes to init still encoded and is decoded only for the log.
                String adInitData = common.optString("adInitParams", "");
                String adExtension = common.optString("adExtension");

                if (!adInitData.isEmpty()) {
                    adInitData = new String(Base64.decode(adInitData));
                    Logger.debug("Advertising InitData : " + adInitData);
                }
                if (!TextUtils.isEmpty(adExtension)) {
                    Logger.debug("Advertising extension : " + new String(Base64.decode(adExtension)));
                }

                AdvertiseManager.getInstance().init(manager.getGameActivity(), adInitData , adExtension);
            }

            //应急包SDK
            EmergencyProxy.getInstance().initEmergency(manager.getGameActivity());
            //渠道拓展
            ChannelUserProxy.getInstance().init(manager.getGameActivity());

            //支付
            PayProxy.getInstance().init(manager.getGameActivity());


            //更新
            UpdateProxy.getInstance().init(manager.getGameActivity());

            //分享
            if (PluginRegistry.getInstance().hasPlugin(3)) {
                ShareProxy.getInstance().init(manager.getGameActivity());
            } else {
                Logger.warn("不支持分享插件");
            }

        } catch (final Exception exception) {
            Logger.error(exception);
        }

    }
}
